package talvator.OSPPRE;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime type annotation that sets defaults for fields, methods and parameters.
 */
@QualifierMarker
@QualifierDefaults({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@RetentionMarker
@interface RuntimeTypeAnnotation {}
