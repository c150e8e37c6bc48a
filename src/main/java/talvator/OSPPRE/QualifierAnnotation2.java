/*
 * Declares a runtime-retained annotation that may be placed only on other annotation types.
 */
package talvator.OSPPRE;

import java.lang.annotation.Annotation;
import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
public @interface QualifierAnnotation2 {
  /**
   * This element is required because it has no default, so every use must name an annotation type.
   */
  Class<? extends Annotation> qualifier();
}
