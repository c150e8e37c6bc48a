package talvator.OSPPRE;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a type kept in every build; emulated tells whether that build uses an emulated form.
 */
@Documented
@Target(ElementType.TYPE)
public @interface RetentionMarker {
    boolean emulated() default false;
}
