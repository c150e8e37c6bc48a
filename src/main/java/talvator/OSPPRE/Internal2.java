package talvator.OSPPRE;

import java.lang.annotation.Documented;

/**
 * Marks an API meant for internal use only.
 */
@Documented
public @interface Internal2 {
}
