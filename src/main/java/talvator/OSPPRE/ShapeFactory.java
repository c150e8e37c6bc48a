package talvator.OSPPRE;

/**
 * Makes the parts of shapes.
 */
public class ShapeFactory {

    private final SequenceFactory sequenceFactory = new SequenceFactory();

    public ShapeFactory() {
    }

    /**
     * The factory of the point sequences of shapes.
     */
    public SequenceFactory getSequenceFactory() {
        return sequenceFactory;
    }
}
