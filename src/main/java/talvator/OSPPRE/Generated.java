package talvator.OSPPRE;

import java.lang.annotation.Documented;

/**
 * Marks code that was generated rather than written by hand.
 */
@Documented
public @interface Generated {
}
