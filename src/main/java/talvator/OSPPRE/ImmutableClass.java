package talvator.OSPPRE;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a type whose instances do not change once built.
 */
@Documented
@Target(ElementType.TYPE)
public @interface ImmutableClass {
}
