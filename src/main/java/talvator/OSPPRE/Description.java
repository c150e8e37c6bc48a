/*
 * Runtime annotation with an empty target list, so it can only be used inside other annotations;
 * its string value is optional.
 */
package talvator.OSPPRE;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@ParentQualifier(DescriptionParent.class)
@QualifierMarker
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface Description {
    String value() default "";
}
