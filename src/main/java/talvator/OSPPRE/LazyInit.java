package talvator.OSPPRE;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a field set on first use.
 */
@Documented
@Target(ElementType.FIELD)
public @interface LazyInit {
}
