package talvator.OSPPRE;

import java.util.Set;
import java.util.UUID;

/** Given the ids of the lost person instances stored. */
public interface UuidSetCallback {
    void onUuidsLoaded(Set<UUID> uuids);
}
