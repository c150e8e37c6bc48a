package talvator.OSPPRE;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class whose fields are read and written by reflection (JSON mapping), so they are kept
 * as they are.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface G90 {
}
