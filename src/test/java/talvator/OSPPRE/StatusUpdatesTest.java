/*
 * Feeds two status messages for one request through UpdateHandler.handleStatusMessage and checks
 * that the request's settings keep both, newest first.
 */
package talvator.OSPPRE;

import static org.junit.Assert.assertEquals;

import com.bbn.landsar.utils.StatusUpdateMessage;
import com.galdetix.android.maps.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

/** The server's status updates of a lost person request. */
@RunWith(RobolectricTestRunner.class)
public class StatusUpdatesTest {

    @Test
    public void latestStatusComesFirst() {
        // A MapView with a callsign is made before the handler runs.
        new MapView(RuntimeEnvironment.getApplication(), "Rescue-1");
        LostPersonInputsImpl inputs = new LostPersonInputsImpl();
        inputs.setRequestId(UUID.randomUUID());
        inputs.setName("Hiker");
        LostPersonInputSettings lpi = new LostPersonInputSettings();
        lpi.setInputs(inputs);
        StatusUpdateMessage started = new StatusUpdateMessage();
        started.setSummary("Loading area data");
        StatusUpdateMessage done = new StatusUpdateMessage();
        done.setSummary("Lost person instance ready");

        // Started is handled before done, so done is the later message.
        UpdateHandler.handleStatusMessage(lpi, started);
        UpdateHandler.handleStatusMessage(lpi, done);

        assertEquals(2, lpi.getStatusMessages().size());
        // getFirstStatusMessage returns done, the later of the two, so the newest message comes
        // first.
        assertEquals("Lost person instance ready", lpi.getFirstStatusMessage().getSummary());
    }
}
