package talvator.OSPPRE;

/**
 * Walks the content of an XML node as it is to be written: each piece is a node, the text a
 * run of text nodes became (a String), or a {@link TextAccumulator.CData} section.
 */
public interface ContentWalker {

    boolean hasNext();

    Object next();
}
