/*
 * Package-private marker annotation with no elements, for fields, methods and parameters, kept at
 * runtime and tagged with unknown nullability.
 */
package talvator.OSPPRE;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@NullabilityDeclaration(
    when = NullabilityWhen.UNKNOWN
)
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER })
@InheritedMarker
@CompatibilityMarker
@interface MemberAnnotation {
}
