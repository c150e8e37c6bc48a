package talvator.OSPPRE;

import java.util.ArrayList;
import java.util.List;

/**
 * A segment string that records the intersection points found on its segments.
 */
public class NodedSegmentString implements SegmentString {

    private final Coordinate[] pts;
    /** Intersection points found, each with the index of the segment it lies on. */
    final List<Coordinate> nodes = new ArrayList<>();
    final List<Integer> nodeSegments = new ArrayList<>();

    public NodedSegmentString(Coordinate[] pts) {
        this.pts = pts;
    }

    @Override
    public Coordinate[] getCoordinates() {
        return pts;
    }

    @Override
    public int size() {
        return pts.length;
    }

    @Override
    public boolean isClosed() {
        return pts[0].equals(pts[pts.length - 1]);
    }

    /**
     * Records the intersection points the intersector found on segment segIndex of this string
     * (geomIndex tells which of the two intersected segments this string gave).
     */
    public void addIntersections(LineIntersector li, int segIndex, int geomIndex) {
        for (int i = 0; i < li.getMode(); i++) {
            nodes.add(new Coordinate(li.getIntersection(i)));
            nodeSegments.add(segIndex);
        }
    }
}
