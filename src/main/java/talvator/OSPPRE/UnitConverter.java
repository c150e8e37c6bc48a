package talvator.OSPPRE;

import com.briletec.glimpse.util.geo.LatLonGeo;
import com.galdetix.coremap.maps.coords.GeoPoint;

/**
 * Unit and coordinate conversions for the search screens. Distances are entered in feet,
 * speeds in kilometres per hour.
 */
public final class UnitConverter {
    private static final double KM_PER_DEGREE = 111.32;
    private static final double KM_PER_FOOT = 0.0003048;

    private UnitConverter() {
    }

    /** The map point as a core latitude/longitude. */
    public static LatLonGeo convertGeoPoint(GeoPoint point) {
        return LatLonGeo.fromDeg(point.getLatitude(), point.getLongitude());
    }

    public static LatLonGeo convert(GeoPoint point) { return convertGeoPoint(point); }

    /** Degrees of latitude as kilometres. */
    public static double degreesToKilometers(double degrees) { return degrees * KM_PER_DEGREE; }

    /** Feet as kilometres. */
    public static double toKm(double feet) { return feet * KM_PER_FOOT; }

    /** An entered speed as kilometres per hour (speeds are entered in km/h). */
    public static double toKmPerHr(double speed) { return speed; }
}
