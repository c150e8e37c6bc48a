package talvator.OSPPRE;

/**
 * Base of the operations that rewrite the point sequences of a shape; by default a sequence is
 * kept as it is.
 */
public abstract class SequenceTransformer {

    /** Makes the sequences the transformer returns. */
    protected final ShapeFactory factory = new ShapeFactory();

    protected SequenceTransformer() {
    }

    /**
     * The sequence that replaces the given one, part of the shape identifier.
     */
    protected PointSequence applyTo(PointSequence path, ShapeNode identifier) {
        return path;
    }
}
