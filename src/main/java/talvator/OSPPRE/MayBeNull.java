package talvator.OSPPRE;

import java.lang.annotation.Documented;

/**
 * Marks a value that may be null.
 */
@Documented
public @interface MayBeNull {
}
