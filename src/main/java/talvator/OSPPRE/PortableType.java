package talvator.OSPPRE;

import java.lang.annotation.Documented;

/**
 * Marks a type usable in a translated (GWT) build; emulated and serializable tell how.
 */
@Documented
public @interface PortableType {
    boolean emulated() default false;
    boolean serializable() default false;
}
