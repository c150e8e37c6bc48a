package talvator.OSPPRE;

import java.io.PrintWriter;

/**
 * An attribute of a variable.
 */
public interface DapAttribute {

    /**
     * Writes the attribute as XML.
     */
    void printXML(PrintWriter writer, String tabs, boolean constrained);
}
