/*
 * Builds SAX XMLReader instances for JDOM from a named SAXParserFactory class that is
 * namespace-aware and set to validate or not, as chosen.
 */
package talvator.OSPPRE;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.jdom2.JDOMException;
import org.jdom2.input.sax.XMLReaderJDOMFactory;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Creates namespace-aware XMLReader instances from a SAXParserFactory
 * configured via the constructor.
 */
public class XmlReaderFactory implements XMLReaderJDOMFactory {

    private final SAXParserFactory factory;

    /**
     * Kept apart from the factory so that isValidating reports the value given to the constructor.
     */
    private final boolean validating;

    /**
     * Create a new XmlReaderFactory.
     */
    public XmlReaderFactory(String factoryClassname, ClassLoader classLoader, boolean validating) {
        // JAXP loads the named factory class through the given class loader. A name that cannot be
        // found or loaded throws FactoryConfigurationError from the constructor.
        this.factory = SAXParserFactory.newInstance(factoryClassname, classLoader);
        this.factory.setNamespaceAware(true);
        this.factory.setValidating(validating);
        this.validating = validating;
    }

    @Override
    public XMLReader createXMLReader() throws JDOMException {
        try {
            // A new SAXParser is built on every call, so two callers never share the same reader.
            return factory.newSAXParser().getXMLReader();
        }
        catch (SAXException e) {
            throw new JDOMException("Unable to create a new XMLReader instance", e);
        }
        catch (ParserConfigurationException e) {
            throw new JDOMException("Unable to create a new XMLReader instance", e);
        }
    }

    @Override
    public boolean isValidating() {
        return validating;
    }
}
