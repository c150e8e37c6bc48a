package talvator.OSPPRE;

import java.lang.annotation.Documented;

/**
 * Marks a value whose bits must stay exactly as written.
 */
@Documented
public @interface Pinned {
}
