package talvator.OSPPRE;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field to be written and read when JsonExcluder requires exposed fields only.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Exposed {

   /**
    * @return whether the field is written, true by default
    */
   boolean serialize() default true;

   /**
    * @return whether the field is read, true by default
    */
   boolean deserialize() default true;
}
