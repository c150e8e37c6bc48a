package talvator.OSPPRE;

/**
 * Makes sessions centred on a point.
 */
public abstract class SessionFactory {

    public abstract Session create(GeoPoint2 center);
}
