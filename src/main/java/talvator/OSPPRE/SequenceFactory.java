package talvator.OSPPRE;

/**
 * Makes point sequences from coordinates.
 */
public class SequenceFactory {

    public SequenceFactory() {
    }

    public PointSequence create(Coordinate[] points) {
        return new PointSequence(points);
    }
}
