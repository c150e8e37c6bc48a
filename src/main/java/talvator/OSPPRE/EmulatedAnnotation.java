package talvator.OSPPRE;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a type that has an emulated counterpart; serializable tells whether that form is serializable too.
 */
@Documented
@Target(ElementType.TYPE)
public @interface EmulatedAnnotation {
    boolean serializable() default false;
}
