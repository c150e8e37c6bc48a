package talvator.OSPPRE;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Method marker.
 */
@Target(ElementType.METHOD)
public @interface qt {
}
