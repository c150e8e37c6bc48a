package talvator.OSPPRE;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A runtime type qualifier that can be applied to type uses and type parameters.
 */
@Documented
@QualifierParents( {
		// RootQualifier and MarkerQualifier are declared as this qualifier's parents.
		RootQualifier.class, MarkerQualifier.class
}) @Retention(RetentionPolicy.RUNTIME)
@Target( {
		// These targets let it mark any type occurrence, including generic arguments and type
		// variables.
		ElementType.TYPE_USE, ElementType.TYPE_PARAMETER
})
public @interface TypeUseMarker3 {
}
