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
}
