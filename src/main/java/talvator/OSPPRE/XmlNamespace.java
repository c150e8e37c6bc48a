package talvator.OSPPRE;

/**
 * An XML namespace: a prefix and a URI.
 */
public interface XmlNamespace {
}
