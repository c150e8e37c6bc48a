package talvator.OSPPRE;

/**
 * Where a segment enters (insert event) or leaves (delete event) the sweep line. Events order by
 * position, inserts before deletes at the same position.
 */
public class SweepEvent implements Comparable<SweepEvent> {

    private final double x;
    private final SweepEvent insertEvent;
    private final Segment segment;
    private int deleteEventIndex;

    /**
     * An insert event when insertEvent is null, else the delete event that closes it.
     */
    public SweepEvent(double x, SweepEvent insertEvent, Segment segment) {
        this.x = x;
        this.insertEvent = insertEvent;
        this.segment = segment;
    }

    public boolean isInsert() {
        return insertEvent == null;
    }

    public boolean isDelete() {
        return insertEvent != null;
    }

    public SweepEvent getInsertEvent() {
        return insertEvent;
    }

    public int getDeleteEventIndex() {
        return deleteEventIndex;
    }

    public void setDeleteEventIndex(int deleteEventIndex) {
        this.deleteEventIndex = deleteEventIndex;
    }

    public Segment getSegment() {
        return segment;
    }

    @Override
    public int compareTo(SweepEvent other) {
        if (x < other.x) return -1;
        if (x > other.x) return 1;
        if (isInsert() && other.isDelete()) return -1;
        if (isDelete() && other.isInsert()) return 1;
        return 0;
    }
}
