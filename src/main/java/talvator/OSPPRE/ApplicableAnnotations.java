/*
 * Runtime-retained, documented meta-annotation for annotation types only, whose value lists the
 * annotation classes it names.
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
public @interface ApplicableAnnotations {
    Class<? extends Annotation>[] value();
}
