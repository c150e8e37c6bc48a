package talvator.OSPPRE;

/**
 * Writes coordinates as text.
 */
public class PointPrinter {

    public PointPrinter() {
    }

    /**
     * Writes the points as "(x y, x y, ...)", or "EMPTY" when there are none.
     */
    public String format(Coordinate[] points) {
        if (points.length == 0) {
            return "EMPTY";
        }
        StringBuilder sb = new StringBuilder("(");
        for (int i = 0; i < points.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(points[i].x).append(' ').append(points[i].y);
        }
        return sb.append(')').toString();
    }
}
