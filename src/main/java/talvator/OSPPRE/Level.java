/*
 * Declares a runtime type-use qualifier whose listed supertype is TopQualifier and which carries
 * one LevelValue element.
 */
package talvator.OSPPRE;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Supertypes(TopQualifier.class)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE_USE, ElementType.TYPE_PARAMETER })
public @interface Level {
  // A use that omits this element gets LevelValue.one.
  LevelValue value() default LevelValue.one;
}
