/*
 * Runtime-retained annotation for methods and constructors that pairs a boolean result with one or
 * more expression strings; repeated uses on one element are gathered into the nested
 * ExpressionChecks container.
 */
package talvator.OSPPRE;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
@CheckedAnnotation
@Retention(RetentionPolicy.RUNTIME)
@ConditionalPostcondition(qualifier = EnsuredQualifier.class)
@Repeatable(ExpressionCheck.ExpressionChecks.class)
public @interface ExpressionCheck {
  boolean result();

  String[] expression();

  @Documented
  @Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
  @CheckedAnnotation
  @Retention(RetentionPolicy.RUNTIME)
  @ConditionalPostcondition(qualifier = EnsuredQualifier.class)
  @interface ExpressionChecks {
    // Holds every ExpressionCheck repeated on a single method or constructor.
    ExpressionCheck[] value();
  }
}
