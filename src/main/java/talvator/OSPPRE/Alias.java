package talvator.OSPPRE;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The <code>Alias</code> annotation specifies the name of a field
 * or method, together with optional alternate names.
 * <pre><code>
 *
 *    &#64;Alias(value = "name", alternate = {"abc", "xyz"})
 *    public String name;
 *
 * </code></pre>
 *
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface Alias {

   /**
    * Used to specify the primary name of the field or method.
    *
    * @return the primary name
    */
   public String value();

   /**
    * Used to specify alternate names for the same field or method.
    *
    * @return the alternate names, empty by default
    */
   public String[] alternate() default {};
}
