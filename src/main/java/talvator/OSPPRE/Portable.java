package talvator.OSPPRE;

import java.lang.annotation.Documented;

/**
 * Marks a type usable in a translated (GWT) build; emulated tells whether that build uses an emulated form.
 */
@Documented
public @interface Portable {
    boolean emulated() default false;
}
