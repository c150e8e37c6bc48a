package talvator.OSPPRE;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a method left out of a translated (GWT) build, such as the serialization ones.
 */
@Target(ElementType.METHOD)
public @interface GwtIncompatible {
}
