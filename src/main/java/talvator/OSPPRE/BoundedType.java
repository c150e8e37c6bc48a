/*
 * Declares a runtime-retained type-use qualifier that lists no supertypes, is tagged as the
 * hierarchy default, and applies by default at explicit lower and upper bounds.
 */
package talvator.OSPPRE;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Supertypes({})
@DefaultLocations({BoundKind.EXPLICIT_LOWER_BOUND, BoundKind.EXPLICIT_UPPER_BOUND})
@HierarchyDefault
@QualifierTag
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface BoundedType {}
