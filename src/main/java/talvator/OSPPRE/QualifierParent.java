/*
 * Meta-annotation kept at runtime, so reflection can read from a qualifier annotation the single
 * annotation type named as its parent.
 */
package talvator.OSPPRE;

import java.lang.annotation.Annotation;
import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the parent qualifier of the annotated qualifier.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
public @interface QualifierParent {
    Class<? extends Annotation> value();
}
