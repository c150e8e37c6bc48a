/*
 * Runtime annotation for type uses and type parameters that records a PrecisionUnit, which is
 * PrecisionUnit.one unless given; it is linked to PrecisionParent.
 */
package talvator.OSPPRE;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@ParentQualifier(PrecisionParent.class)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface Precision {
    PrecisionUnit value() default PrecisionUnit.one;
}
