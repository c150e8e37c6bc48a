package talvator.OSPPRE;

import java.io.PrintWriter;

/**
 * A variable of a dataset, such as an array; it writes its declaration, its value and its XML.
 */
public abstract class BaseType extends DAPNode {

    public BaseType(String name) {
        super(name);
    }

    /**
     * Writes the variable's name as a constraint expression selects it.
     */
    public abstract void printConstraint(PrintWriter writer);

    /**
     * Writes the variable as XML.
     */
    public abstract void printXML(PrintWriter writer, String tabs, boolean constrained);

    /**
     * Writes the declaration, ending it with a semicolon and line end when printSemi is set.
     */
    public abstract void printDecl(PrintWriter writer, String tabs, boolean printSemi, boolean constrained);

    /**
     * Writes the declaration of the whole variable.
     */
    public void printDecl(PrintWriter writer, String tabs, boolean printSemi) {
        printDecl(writer, tabs, printSemi, false);
    }

    /**
     * Writes the value, after the declaration when writeDeclaration is set.
     */
    public abstract void printVal(PrintWriter writer, String tabs, boolean writeDeclaration);

    /**
     * Checks the variable is well formed.
     *
     * @throws BadSemanticsException if it has no name
     */
    public void checkSemantics(boolean all) throws BadSemanticsException {
        if (getEncodedName() == null) {
            throw new BadSemanticsException("Every variable must have a name");
        }
    }

    /**
     * The name of the variable's type, such as "Array".
     */
    public abstract String getTypeName();
}
