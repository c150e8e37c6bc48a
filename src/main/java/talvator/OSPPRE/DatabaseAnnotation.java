package talvator.OSPPRE;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Declares a database: the entity classes its tables hold and its schema version.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface DatabaseAnnotation {
    Class<?>[] entities();

    int version();
}
