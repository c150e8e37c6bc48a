package talvator.OSPPRE;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a type that tests should use as it is rather than mock.
 */
@Documented
@Target(ElementType.TYPE)
public @interface DoNotMock {
}
