package talvator.OSPPRE;

/**
 * Data a caller attaches to an XML node.
 */
public interface XmlUserData {
}
