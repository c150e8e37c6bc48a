package talvator.OSPPRE;

import java.lang.annotation.Documented;

/**
 * Marks a method whose result may be ignored.
 */
@Documented
public @interface IgnorableResult {
}
