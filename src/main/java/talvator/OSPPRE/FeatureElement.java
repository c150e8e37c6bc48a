package talvator.OSPPRE;

/**
 * A node of an XML document; the children of a node are read as a list of these.
 */
public interface FeatureElement {
}
