/*
 * Tests whether the segment between two coordinates touches a fixed bounding box. Segments whose
 * own envelope misses the box are rejected, and those with an endpoint inside are accepted. Any
 * other segment is intersected with one diagonal of the box. The constructor precomputes the
 * corners, and one LineIntersector instance is reused across calls.
 */
package talvator.OSPPRE;

public class ConnectivityChecker {
    private LineIntersector solver = new StandardLineIntersector();
    private BoundingBox board;
    private Coordinate firstPair;
    private Coordinate secondPair;
    private Coordinate thirdPair;
    private Coordinate fourthPair;

    public ConnectivityChecker(BoundingBox board) {
        this.board = board;

        firstPair = new Coordinate(board.getMinX(), board.getMinY());
        secondPair = new Coordinate(board.getMaxX(), board.getMaxY());
        thirdPair = new Coordinate(board.getMinX(), board.getMaxY());
        fourthPair = new Coordinate(board.getMaxX(), board.getMinY());
    }

    public boolean canLink(Coordinate a, Coordinate b) {
        BoundingBox path = new BoundingBox(a, b);

        if (!this.board.intersects(path)) {
            return false;
        }

        if (this.board.containsPoint(a)) {
            return true;
        }

        if (this.board.containsPoint(b)) {
            return true;
        }

        if (a.compareTo(b) > 0) {
            Coordinate c = a;
            a = b;
            b = c;
        }

        // With the endpoints ordered, a rising segment (b.y > a.y) is tested against the (minX,
        // maxY)–(maxX, minY) diagonal, and any other segment against (minX, minY)–(maxX, maxY).
        boolean greater = b.y > a.y;

        if (greater) {
            solver.computeIntersection(a, b,
                    thirdPair, fourthPair);
        } else {
            solver.computeIntersection(a, b,
                    firstPair, secondPair);
        }

        if (solver.hasIntersection()) {
            return true;
        }

        return false;
    }
}
