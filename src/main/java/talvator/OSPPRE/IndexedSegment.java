package talvator.OSPPRE;

import java.io.PrintStream;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.noding.SegmentString;

/**
 * Models a point on a segment of a segment string, ordered along the string
 */
public class IndexedSegment implements Comparable {
    private final SegmentString path;
    public final Coordinate vector;
    public final int segmentIndex;
    private final int tieBreak;
    private final boolean reversed;

    public IndexedSegment(SegmentString path, Coordinate segmentStart,
                          int segmentIndex, int tieBreak)
    {
            this.path = path;
            this.vector = new Coordinate(segmentStart);
            this.segmentIndex = segmentIndex;
            this.tieBreak = tieBreak;
            Coordinate segmentEnd = path.getCoordinate(segmentIndex);
            // Fixed at construction by testing the start point against path.getCoordinate(segmentIndex). It
            // drives both ordering and matchesSegment.
            this.reversed = !segmentStart.equals2D(segmentEnd);
    }

    @Override
    public int compareTo(Object o) {
            IndexedSegment other = (IndexedSegment) o;
            // Points are ordered by segment index first. Points equal under equals2D compare as 0, and
            // remaining ties go to SegmentPointOrdering with tieBreak.
            if (segmentIndex < other.segmentIndex) return -1;
            if (segmentIndex > other.segmentIndex) return 1;
            if (vector.equals2D(other.vector)) return 0;
            // a point on the segment's start vertex sorts before one inside the segment
            if (!reversed) return -1;
            if (!other.reversed) return 1;
            return SegmentPointOrdering.compare(tieBreak, vector, other.vector);
    }

    public void printTo(PrintStream outstream) {
            outstream.print(vector);
            outstream.print(" seg # = " + segmentIndex);
    }

    public Coordinate getVector() {
            return vector;
    }

    public boolean matchesSegment(int index)
    {
            // A non-reversed point on segment 0 matches every index.
            if( segmentIndex == 0 && !reversed ) return true;
            if (segmentIndex == index) return true;
            return false;
    }

    public boolean isReversed()
    {
            return reversed;
    }

    @Override
    public String toString()
    {
            return segmentIndex + ":" + vector.toString();
    }
}
