/*
 * Declares an annotation, kept at runtime and documented, that marks type uses and type parameters
 * with one BoundKind value. Its meta-annotations name the supported types, a default bound and the
 * explicit bounds.
 */
package talvator.OSPPRE;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@SupportedTypes({
  ClassType.class,
  MethodType.class,
  FieldType.class
})
@DefaultBound(BoundKind.LOWER_BOUND)
@ExplicitBounds({
  BoundKind.EXPLICIT_LOWER_BOUND,
  BoundKind.EXPLICIT_UPPER_BOUND
})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface BoundQualifier { BoundKind value(); }
