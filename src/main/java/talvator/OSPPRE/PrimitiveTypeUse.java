/*
 * Declares a documented annotation with no elements, kept at runtime and usable on type uses and
 * type parameters. Its meta-annotations name a parent qualifier and list int, long, float, double
 * and boolean as the allowed kinds.
 */
package talvator.OSPPRE;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@QualifierParent(BaseQualifier.class)
@AllowedKinds({
    PrimitiveKind.INT,
    PrimitiveKind.LONG,
    PrimitiveKind.FLOAT,
    PrimitiveKind.DOUBLE,
    PrimitiveKind.BOOLEAN
})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface PrimitiveTypeUse{
}
