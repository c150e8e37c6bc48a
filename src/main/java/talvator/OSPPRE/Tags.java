/*
 * Runtime type-use annotation holding a string array, empty unless given, with default locations
 * set to exception parameters and upper bounds.
 */
package talvator.OSPPRE;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@ParentQualifier(TagsParent.class)
@DefaultLocations({BoundKind.EXCEPTION_PARAMETER, BoundKind.UPPER_BOUND})
@HierarchyDefault
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface Tags {
  String[] value() default {};
}
