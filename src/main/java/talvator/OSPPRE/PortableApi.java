package talvator.OSPPRE;

import java.lang.annotation.Documented;

/**
 * Marks a declaration usable in a translated (GWT) build; emulated tells whether that build uses an emulated form.
 */
@Documented
public @interface PortableApi {
    boolean emulated() default false;
}
