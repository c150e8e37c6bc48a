package talvator.OSPPRE;

/**
 * A session holding its centre and settings.
 */
public class DefaultSession implements Session {

    private final GeoPoint2 center;
    private final SessionConfig config;

    public DefaultSession(GeoPoint2 center, SessionConfig config) {
        this.center = center;
        this.config = config;
    }
}
