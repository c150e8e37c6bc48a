/*
 * Documented marker annotation for type uses and type parameters, kept at run time, whose bound
 * settings name explicit lower and upper bounds, no defaults and the lower bound qualifier.
 */
package talvator.OSPPRE;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@BoundOptions({BoundKind.EXPLICIT_LOWER_BOUND, BoundKind.EXPLICIT_UPPER_BOUND})
@BoundDefaults({})
@BoundQualifier(BoundKind.LOWER_BOUND)
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface TypeBoundAnnotation {}
