/*
 * Runtime-retained annotation for methods and constructors that carries method names, expression
 * strings and a boolean result. It can be repeated, and repeated uses are gathered into
 * ExpressionRuleContainer.
 */
package talvator.OSPPRE;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@ConditionalQualifier(qualifier = MethodsQualifier.class)
@ContractMarker
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD,ElementType.CONSTRUCTOR})
@Repeatable(ExpressionRule.ExpressionRuleContainer.class)
public @interface ExpressionRule {
    @TargetArgument("value")
    public abstract String[] methods();

    public abstract String[] expression();

    public abstract boolean result();

    // As the @Repeatable container, it must be retained at least as long as ExpressionRule and
    // allow no targets beyond ExpressionRule's, or the repeatable declaration is rejected.
    @ConditionalQualifier(qualifier = MethodsQualifier.class)
    @ContractMarker
    @Documented
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.METHOD,ElementType.CONSTRUCTOR})
    static @interface ExpressionRuleContainer {
        public abstract ExpressionRule[] value();
    }
}
