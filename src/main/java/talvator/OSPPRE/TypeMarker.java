/*
 * Declares a type-use marker linked through QualifierLink to LinkedQualifier; with no Retention
 * given, it has class-file retention.
 */
package talvator.OSPPRE;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@QualifierLink(LinkedQualifier.class)
@Target({ ElementType.TYPE_USE, ElementType.TYPE_PARAMETER })
public @interface TypeMarker {

}
