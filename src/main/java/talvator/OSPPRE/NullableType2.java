/*
 * Defines a runtime-retained marker annotation without elements for type uses and type parameters,
 * carrying the meta-annotations listed on it.
 */
package talvator.OSPPRE;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@SubtypeOf({})
@DefaultFor(BoundKind.LOWER_BOUND)
@QualifierMarker
@QualifierForLiterals(LiteralKind.NULL)
@HierarchyQualifier
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface NullableType2 {
}
