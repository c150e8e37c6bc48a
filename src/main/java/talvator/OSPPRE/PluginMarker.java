/*
 * Declares a runtime-retained annotation with no elements, allowed on fields, methods and
 * parameters, and marked with a nullness qualifier whose when is UNKNOWN plus two marker
 * meta-annotations.
 */
package talvator.OSPPRE;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@NullnessQualifier(when = NullabilityWhen.UNKNOWN)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
@InheritedMarker
@RetentionMarker
@interface PluginMarker {

}
