package talvator.OSPPRE;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Type annotation marking explicit lower and upper bounds.
 */
@ExplicitBounds({BoundKind.EXPLICIT_LOWER_BOUND, BoundKind.EXPLICIT_UPPER_BOUND})
@Documented
@HandledBy(Converter3.class)
@Target ({ ElementType.TYPE_USE, ElementType.TYPE_PARAMETER })
@Retention (RetentionPolicy.RUNTIME)
public @interface ExplicitBound {
}
