package talvator.OSPPRE;

import java.io.PrintWriter;

/**
 * The values of a vector variable, all of the type its template variable declares.
 */
public abstract class PrimitiveVector {

    private final BaseType template;

    protected PrimitiveVector(BaseType template) {
        this.template = template;
    }

    /**
     * The variable that declares the values' type.
     */
    public BaseType getTemplate() {
        return template;
    }

    /**
     * Writes the values' declaration, the template's.
     */
    public void printDecl(PrintWriter writer, String tabs, boolean printSemi, boolean constrained) {
        template.printDecl(writer, tabs, printSemi, constrained);
    }

    /**
     * Writes the value at the index.
     */
    public abstract void printSingleVal(PrintWriter writer, int index);
}
