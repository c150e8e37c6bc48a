package talvator.OSPPRE;

/**
 * A closed outline: a line of points whose last point repeats the first.
 */
public class RingNode extends LineNode {

    public RingNode(Coordinate[] points) {
        super(points);
    }
}
