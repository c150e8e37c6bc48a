package talvator.OSPPRE;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Type annotation carrying an array of {@code long} values.
 */
@Documented
@HandledBy(Handler2.class)
@Target ({ ElementType.TYPE_PARAMETER, ElementType.TYPE_USE })
@Retention (RetentionPolicy.RUNTIME)
public @interface LongValues {

  /**
   * The long values.
   *
   * @return the value.
   */
  long[] value ();

}
