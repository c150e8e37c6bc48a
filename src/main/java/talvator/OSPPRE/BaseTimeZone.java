package talvator.OSPPRE;

import org.joda.time.DateTimeZone;

/**
 * Base of the time zones, identified by their id.
 */
public abstract class BaseTimeZone extends DateTimeZone {

    private static final long serialVersionUID = 1L;

    protected BaseTimeZone(String id) {
        super(id);
    }

    /**
     * Same as {@link #getID()}.
     */
    public String getId() {
        return getID();
    }
}
