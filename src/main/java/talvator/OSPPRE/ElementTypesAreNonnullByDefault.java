package talvator.OSPPRE;

import java.lang.annotation.Documented;

/**
 * Marks a type whose element types are non-null unless marked otherwise.
 */
@Documented
public @interface ElementTypesAreNonnullByDefault {
}
