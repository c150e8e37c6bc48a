/*
 * Orders coordinate arrays. Each sequence stores the array passed in, without copying it, along
 * with a closed flag set when PointUtils.getDirection returns 1. compareTo compares point by
 * point, and each flag decides which end its array is walked from. toCoordinates returns that same
 * stored array.
 */
package talvator.OSPPRE;

public class PointSequence implements Comparable {
    private Coordinate[] points;
    private boolean closed;

    public PointSequence(Coordinate[] points) {
        this.points = points;
        closed = PointSequence.isClosed(points);
    }

    /**
     * e1 and e2 are the index one past the last element in each walk direction. Coordinates are
     * compared pairwise until one differs, and if one walk ends first, that sequence sorts lower.
     * Example with both flags true: [A,B] against [A,B,C] matches A and B, then only the first
     * walk is at its end, giving -1.
     */
    private static int compareSequences(Coordinate[] points1, boolean reverse1,
                                        Coordinate[] points2, boolean reverse2) {
        // a true flag walks its array from the first element, a false one from the last
        int step1 = reverse1? 1: -1;
        int step2 = reverse2? 1: -1;
        int length1 = points1.length;
        int length2 = points2.length;
        int e1 = reverse1? length1: -1;
        int e2 = reverse2? length2: -1;
        int start1 = reverse1? 0: length1-1;
        int start2 = reverse2? 0: length2-1;
        for (int i = start1, j = start2; ; i += step1, j += step2) {
            int comp = points1[i].compareTo(points2[j]);
            if (comp != 0) {
                return comp;
            }
            boolean atEnd1 = i + step1 == e1;
            boolean atEnd2 = j + step2 == e2;
            if (atEnd1 && !atEnd2) {
                return -1;
            }
            if (!atEnd1 && atEnd2) {
                return 1;
            }
            if (atEnd1 && atEnd2) {
                break;
            }
        }
        return 0;
    }

    @Override
    public int compareTo(Object o) {
        // A non-PointSequence argument throws ClassCastException.
        PointSequence that = (PointSequence)o;
        return PointSequence.compareSequences(this.points, this.closed, that.points, that.closed);
    }

    private static boolean isClosed(Coordinate[] points) {
        return 1 == PointUtils.getDirection(points);
    }

    /**
     * The points of the sequence.
     */
    public Coordinate[] toCoordinates() {
        return points;
    }
}
