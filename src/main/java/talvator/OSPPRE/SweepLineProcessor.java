/*
 * Finds overlapping segments by sweeping over start and end events. addSegment queues an insert
 * event and a delete event that points back to that insert. reportIntersections sorts the events
 * once and stores each delete's sorted position on its insert. For each insert, it then reports
 * every segment whose insert lies strictly between that insert and its own delete.
 */
package talvator.OSPPRE;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SweepLineProcessor {
    private boolean sorted;
    private int count;
    /**
     * Raw list sorted by SweepEvent's natural ordering; new events are appended and stay unsorted
     * until the next report.
     */
    List events = new ArrayList();

    /**
     * Runs again after addSegment, because addSegment clears sorted.
     */
    private void sortAndIndex() {
        if (!this.sorted) {
            Collections.sort(this.events);

            for (int i = 0; i < this.events.size(); ++i) {
                SweepEvent event = (SweepEvent) this.events.get(i);
                if (event.isDelete()) {
                    // Without this index an insert would not know where its segment's span ends in
                    // the sorted order.
                    event.getInsertEvent().setDeleteEventIndex(i);
                }
            }

            this.sorted = true;
        }
    }

    private void reportRange(int start, int end, Segment segment, IntersectionListener listener) {
        for (int i = start; i < end; ++i) {
            SweepEvent event = (SweepEvent) this.events.get(i);
            // Delete events are skipped, so each overlapping pair is reported once, by the segment
            // whose insert comes first: with events A-insert, B-insert, B-delete, A-delete, A's
            // range [1, 2) reports (A, B) and B's range [2, 2) is empty.
            if (event.isInsert()) {
                Segment other = event.getSegment();
                listener.onOverlap(segment, other);
                ++this.count;
            }
        }

    }

    public void addSegment(Segment segment) {
        SweepEvent insertEvent = new SweepEvent(segment.getStart(), null, segment);
        this.events.add(insertEvent);
        SweepEvent deleteEvent = new SweepEvent(segment.getEnd(), insertEvent, segment);
        this.events.add(deleteEvent);
        this.sorted = false;
    }

    public void reportIntersections(IntersectionListener listener) {
        this.count = 0;
        this.sortAndIndex();

        for (int i = 0; i < this.events.size(); ++i) {
            SweepEvent event = (SweepEvent) this.events.get(i);
            if (event.isInsert()) {
                Segment segment = event.getSegment();
                int deleteIndex = event.getDeleteEventIndex();
                // The range starts after the segment's own insert event, so a segment is not
                // reported against itself.
                this.reportRange(i + 1, deleteIndex, segment, listener);
            }
        }

    }
}
