package talvator.OSPPRE;

import java.lang.annotation.Documented;

/**
 * Marks a type usable in a translated (GWT) build; serializable tells whether that form is serializable too.
 */
@Documented
public @interface GwtCompatible {
    boolean serializable() default false;
}
