package talvator.OSPPRE;

/**
 * The context a point is processed in: the start and end of the segment it lies on.
 */
public class ProcessingContext {

    private final Coordinate start;
    private final Coordinate end;

    public ProcessingContext(Coordinate start, Coordinate end) {
        this.start = start;
        this.end = end;
    }

    public Coordinate getStart() {
        return start;
    }

    public Coordinate getEnd() {
        return end;
    }

    /**
     * The circle whose diameter is the segment: the point lies somewhere in it.
     */
    public UncertaintyShape getUncertainty() {
        Coordinate middle = new Coordinate((start.x + end.x) / 2, (start.y + end.y) / 2);
        return new UncertaintyShape(middle, start.distance(end));
    }
}
