package talvator.OSPPRE;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a type or method taking part in event delivery.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface Subscribed {
}
