package talvator.OSPPRE;

/**
 * An interval on the sweep line, from start to end.
 */
public class Segment {

    private final double start;
    private final double end;

    public Segment(double start, double end) {
        this.start = start;
        this.end = end;
    }

    public double getStart() {
        return start;
    }

    public double getEnd() {
        return end;
    }
}
