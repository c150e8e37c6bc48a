package talvator.OSPPRE;

/**
 * Tree of blocks into which a {@link Sink2} inserts and from which it removes items.
 */
public interface BlockTree {
}
