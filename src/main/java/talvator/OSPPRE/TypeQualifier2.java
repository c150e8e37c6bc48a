/*
 * Defines a runtime-retained annotation, usable on type uses and type parameters, that is declared
 * a qualifier under SuperQualifier. Its meta-annotations make it the default for exception
 * parameters, for the listed package and primitive type kinds, for string literals and throughout
 * its hierarchy; it has no elements.
 */
package talvator.OSPPRE;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@QualifierSupertype(SuperQualifier.class)
@DefaultForLocation(BoundKind.EXCEPTION_PARAMETER)
@DefaultInHierarchy
@DefaultForTypeKinds(typeKinds = {
        KindOfType.PACKAGE,
        KindOfType.INT,
        KindOfType.BOOLEAN,
        KindOfType.CHAR,
        KindOfType.DOUBLE,
        KindOfType.FLOAT,
        KindOfType.LONG,
        KindOfType.SHORT,
        KindOfType.BYTE
})
@QualifierForLiterals(LiteralKind.STRING)
@Retention(RetentionPolicy.RUNTIME)
@Target({
        ElementType.TYPE_USE,
        ElementType.TYPE_PARAMETER
})
@Documented
public @interface TypeQualifier2 {

}
