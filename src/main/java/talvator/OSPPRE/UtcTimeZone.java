/*
 * A fixed time zone with id "UTC" whose offsets are always zero and which never changes offset.
 * utcInstance is a shared instance for callers that need a UTC zone.
 */
package talvator.OSPPRE;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

final class UtcTimeZone extends BaseTimeZone {

    private static final long serialVersionUID = -3513011772763289092L;

    static final BaseTimeZone utcInstance = new UtcTimeZone();

    public UtcTimeZone() {
        super("UTC");
    }

    @Override
    public int getOffset(long instant) {
        return 0;
    }

    @Override
    public boolean isFixed() {
        return true;
    }

    @Override
    public long nextTransition(long instant) {
        return instant;
    }

    @Override
    public long previousTransition(long instant) {
        return instant;
    }

    @Override
    public TimeZone toTimeZone() {
        return new SimpleTimeZone(0, getId());
    }

    @Override
    public boolean equals(Object obj) {
        // All instances are equal, and the hash comes from the shared id, so it stays consistent
        // with equals.
        return obj instanceof UtcTimeZone;
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    @Override
    public String getNameKey(long instant) {
        return "UTC";
    }

    @Override
    public int getStandardOffset(long instant) {
        return 0;
    }

    @Override
    public int getOffsetFromLocal(long instant) {
        return 0;
    }

}
