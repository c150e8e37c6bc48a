package talvator.OSPPRE;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a type whose members are non-null unless marked otherwise.
 */
@Documented
@Target(ElementType.TYPE)
public @interface NonNullByDefault2 {
}
