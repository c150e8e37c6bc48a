package talvator.OSPPRE;

/**
 * A node of a document made by a {@link DocumentFactory}.
 */
public interface RangeElement {
}
