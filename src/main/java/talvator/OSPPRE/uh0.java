package talvator.OSPPRE;

import org.xml.sax.XMLReader;

/**
 * Makes the XML readers a document is parsed with.
 */
public interface uh0 {

    /**
     * Tells whether the readers made validate the document.
     */
    boolean a();

    /**
     * Returns a new reader.
     */
    XMLReader b() throws Zz;
}
