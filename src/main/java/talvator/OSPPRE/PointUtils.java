package talvator.OSPPRE;

/**
 * Helpers on arrays of coordinates.
 */
public final class PointUtils {

    private PointUtils() {
    }

    /**
     * Returns 1 if the points read forwards come before the points read backwards (comparing the
     * i-th point with the i-th from the end), -1 if after, and 1 if both readings are equal.
     */
    public static int getDirection(Coordinate[] points) {
        for (int i = 0; i < points.length / 2; i++) {
            int j = points.length - 1 - i;
            int comp = points[i].compareTo(points[j]);
            if (comp != 0) {
                return comp;
            }
        }
        return 1;
    }
}
