package talvator.OSPPRE;

/**
 * A point on the earth.
 */
public interface GeoPoint2 {
}
