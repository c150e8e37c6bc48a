/*
 * Kept at run time and allowed only on annotation types, so reflection can read it from them.
 */
package talvator.OSPPRE;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Declares the nullness that the annotated annotation states.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
public @interface NullabilityDeclaration {
    /**
     * Required, having no default, so each use names one.
     */
    NullabilityWhen when();
}
