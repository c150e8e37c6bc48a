package talvator.OSPPRE;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a type that is usable in a translated (GWT) build.
 */
@Documented
@Target(ElementType.TYPE)
public @interface GwtCompatibleMarker {
}
