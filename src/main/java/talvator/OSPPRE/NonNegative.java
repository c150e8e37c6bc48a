/*
 * Runtime qualifier for Number values, whose nested validator maps a value to ALWAYS when it is
 * zero or more and to NEVER otherwise.
 */
package talvator.OSPPRE;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@QualifierType(applicableTo = Number.class)
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface NonNegative {
    NullabilityWhen when() default NullabilityWhen.ALWAYS;
    class NonNegativeValidator implements QualifierValidator<NonNegative> {
        @Override
        public NullabilityWhen validate(NonNegative annotation, Object obj) {
            // Null and non-Number values give NEVER.
            if (!(obj instanceof Number)) {
                return NullabilityWhen.NEVER;
            }

            final boolean nonNegative;
            Number num = (Number) obj;
            if (num instanceof Long) {
                nonNegative = num.longValue() >= 0;
            } else if (num instanceof Double) {
                // Written as !(x < 0) so NaN and -0.0 count as non-negative.
                nonNegative = !(num.doubleValue() < 0.0d);
            } else if (num instanceof Float) {
                nonNegative = !(num.floatValue() < 0.0f);
            } else {
                // Any other Number, such as Integer or Short, is judged by intValue().
                nonNegative = num.intValue() >= 0;
            }
            if (nonNegative) {
                return NullabilityWhen.ALWAYS;
            } else {
                return NullabilityWhen.NEVER;
            }
        }
    }
}
