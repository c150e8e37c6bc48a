/*
 * A repeatable, runtime-retained method annotation that pairs a qualifier annotation type with
 * expression strings and an expected boolean result. When a method carries several of them, Java
 * gathers them into the nested ConditionRules container, whose value array holds each one.
 */
package talvator.OSPPRE;

import java.lang.annotation.Annotation;
import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@MetaMarker
@Documented
@Repeatable(ConditionRule.ConditionRules.class)
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ConditionRule {

    Class<? extends Annotation> qualifier();

    String[] expression();

    boolean result();

    @MetaMarker
    @Target({ElementType.METHOD})
    @Retention(RetentionPolicy.RUNTIME)
    @Documented
    @interface ConditionRules {

        ConditionRule[] value();
    }
}
