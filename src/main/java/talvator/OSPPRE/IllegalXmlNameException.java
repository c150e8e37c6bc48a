/*
 * An unchecked exception for an illegal XML name. The package-private constructors build a message
 * that quotes the name and pluralises the kind of item; for example, name "1a" and kind "element"
 * give "...for JDOM/XML elements."
 */
package talvator.OSPPRE;

public class IllegalXmlNameException extends IllegalArgumentException {

    private static final long serialVersionUID = 200L;

    IllegalXmlNameException(String name, String of, String reason) {
        super("The name \"" + name + "\" is not legal for JDOM/XML " + of + "s: "
                + reason + ".");
    }

    IllegalXmlNameException(String name, String of) {
        super("The name \"" + name + "\" is not legal for JDOM/XML " + of + "s.");
    }

    public IllegalXmlNameException(String msg) {
        super(msg);
    }
}
