package talvator.OSPPRE;

import java.lang.annotation.Documented;

/**
 * Marks a type whose elements are non-null unless marked otherwise.
 */
@Documented
public @interface ElementsNonNull {
}
