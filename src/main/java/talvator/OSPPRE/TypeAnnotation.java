/*
 * Runtime-retained, documented annotation for type uses and type parameters, itself marked with
 * ApplicableAnnotations naming QualifierMarker.
 */
package talvator.OSPPRE;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@ApplicableAnnotations(QualifierMarker.class)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface TypeAnnotation {  /* Intentionally empty. */ }
