package talvator.OSPPRE;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a type that is safe to use from several threads.
 */
@Documented
@Target(ElementType.TYPE)
public @interface ThreadSafeMarker {
}
