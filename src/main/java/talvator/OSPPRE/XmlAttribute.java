package talvator.OSPPRE;

/**
 * An attribute of an XML element.
 */
public interface XmlAttribute {
}
