package talvator.OSPPRE;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Snaps the vertices and segments of a line to nearby snap points: a vertex closer than the
 * tolerance to a snap point moves onto it, and a snap point closer than the tolerance to a
 * segment is inserted into that segment.
 */
public class Snapper {

    private final Coordinate[] source;
    private final double tolerance;
    private final boolean closed;
    private boolean strict;

    public Snapper(Coordinate[] source, double tolerance) {
        this.source = source;
        this.tolerance = tolerance;
        this.closed = source.length > 1 && source[0].equals(source[source.length - 1]);
    }

    /**
     * When strict, a snap point that equals a vertex of the line may still be inserted into
     * another segment; otherwise such a snap point is left alone.
     */
    public void setStrict(boolean strict) {
        this.strict = strict;
    }

    /**
     * The line after snapping to the points.
     */
    public Coordinate[] snapTo(Coordinate[] snapPoints) {
        List<Coordinate> coords = new ArrayList<>(Arrays.asList(source));
        snapVertices(coords, snapPoints);
        snapSegments(coords, snapPoints);
        return coords.toArray(new Coordinate[0]);
    }

    private void snapVertices(List<Coordinate> coords, Coordinate[] snapPoints) {
        int end = closed ? coords.size() - 1 : coords.size();
        for (int i = 0; i < end; i++) {
            Coordinate snap = findSnapForVertex(coords.get(i), snapPoints);
            if (snap != null) {
                coords.set(i, new Coordinate(snap));
                if (i == 0 && closed) {
                    coords.set(coords.size() - 1, new Coordinate(snap));
                }
            }
        }
    }

    private Coordinate findSnapForVertex(Coordinate point, Coordinate[] snapPoints) {
        for (Coordinate snap : snapPoints) {
            if (point.equals(snap)) {
                return null;
            }
            if (point.distance(snap) < tolerance) {
                return snap;
            }
        }
        return null;
    }

    private void snapSegments(List<Coordinate> coords, Coordinate[] snapPoints) {
        if (snapPoints.length == 0) {
            return;
        }
        int distinct = snapPoints.length;
        if (snapPoints[0].equals(snapPoints[distinct - 1])) {
            distinct--;
        }
        for (int i = 0; i < distinct; i++) {
            Coordinate snap = snapPoints[i];
            int index = findSegmentToSnap(snap, coords);
            if (index >= 0) {
                coords.add(index + 1, new Coordinate(snap));
            }
        }
    }

    private int findSegmentToSnap(Coordinate snap, List<Coordinate> coords) {
        double minDist = Double.MAX_VALUE;
        int snapIndex = -1;
        for (int i = 0; i < coords.size() - 1; i++) {
            Coordinate p0 = coords.get(i);
            Coordinate p1 = coords.get(i + 1);
            if (p0.equals(snap) || p1.equals(snap)) {
                if (strict) {
                    continue;
                }
                return -1;
            }
            double dist = GeometryDistances.segmentDistance(snap, p0, p1);
            if (dist < tolerance && dist < minDist) {
                minDist = dist;
                snapIndex = i;
            }
        }
        return snapIndex;
    }
}
