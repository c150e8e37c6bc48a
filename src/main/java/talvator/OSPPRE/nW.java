package talvator.OSPPRE;

import java.io.PrintWriter;

/**
 * The values of a vector variable, all of the type its template variable declares.
 */
public abstract class nW {

    private final Z3 template;

    protected nW(Z3 template) {
        this.template = template;
    }

    /**
     * The variable that declares the values' type.
     */
    public Z3 s() {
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
