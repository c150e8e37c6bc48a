/*
 * Declares a documented, runtime-retained marker annotation for type uses and type parameters,
 * with ValidatedType and ValidatedInterface as its supertype qualifiers.
 */
package talvator.OSPPRE;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ ElementType.TYPE_USE, ElementType.TYPE_PARAMETER })
@SupertypeQualifiers({ ValidatedType.class, ValidatedInterface.class })
@Retention(RetentionPolicy.RUNTIME)
public @interface TypeQualifier {
}
