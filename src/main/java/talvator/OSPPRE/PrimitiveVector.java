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
    public BaseType s() {
        return template;
    }

    /**
     * Writes the values' declaration, the template's.
     */
    public void v(PrintWriter writer, String tabs, boolean printSemi, boolean constrained) {
        template.d0(writer, tabs, printSemi, constrained);
    }

    /**
     * Writes the value at the index.
     */
    public abstract void w(PrintWriter writer, int index);
}
