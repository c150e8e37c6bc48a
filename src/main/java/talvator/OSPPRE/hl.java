package talvator.OSPPRE;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Type marker.
 */
@Target(ElementType.TYPE)
public @interface hl {
}
