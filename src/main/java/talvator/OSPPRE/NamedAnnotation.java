/*
 * Attaches a required string value to a field or method; it is recorded in class files but hidden
 * from reflection.
 */
package talvator.OSPPRE;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface NamedAnnotation {
  String value();
}
