/*
 * Defines a runtime-retained, documented qualifier annotation whose single when element defaults
 * to NullabilityWhen.ALWAYS.
 */
package talvator.OSPPRE;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@QualifierAnnotation
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface ConditionalAnnotation {
    NullabilityWhen when() default NullabilityWhen.ALWAYS;
}
