package talvator.OSPPRE;

/**
 * A node of an XML document that holds other nodes.
 */
public interface XmlSource {
}
