package talvator.OSPPRE;

/**
 * Told of each point a {@link PointFilter} is given.
 */
public interface PointSink {

    void onPoint(Coordinate point);
}
