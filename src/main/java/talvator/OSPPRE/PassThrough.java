package talvator.OSPPRE;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a method that returns its argument unchanged.
 */
@Documented
@Target(ElementType.METHOD)
public @interface PassThrough {
}
