package talvator.OSPPRE;

/**
 * A line through points, in order.
 */
public interface Polyline {

    Coordinate[] getCoordinates();
}
