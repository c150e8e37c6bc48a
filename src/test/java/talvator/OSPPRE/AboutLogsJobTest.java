/*
 * Drives a running plug-in in a Robolectric sandbox: a request named Hiker gets one status
 * message, then the settings screen opens the about screen, whose fields must match the build's
 * version name and code. Back on the settings screen, the logs screen must list that single
 * status.
 */
package talvator.OSPPRE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.bbn.landsar.utils.StatusUpdateMessage;
import com.galdetix.android.landsar.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

/** The about and logs screens, opened from the settings. */
@RunWith(RobolectricTestRunner.class)
public class AboutLogsJobTest {
    private RunningPlugin plugin;

    @Before
    public void start() {
        // Each test builds its own plug-in and stops it afterwards, so screens opened here do not
        // carry into another test.
        plugin = new RunningPlugin();
    }

    @After
    public void stop() {
        plugin.stop();
    }

    @Test
    public void aboutAndLogsShowFromTheSettings() {
        LostPersonInputsImpl inputs = new LostPersonInputsImpl();
        inputs.setRequestId(UUID.randomUUID());
        inputs.setName("Hiker");
        LostPersonInputSettings lpi = new LostPersonInputSettings();
        lpi.setInputs(inputs);
        RequestManager.getInstance().addRequest(lpi);
        StatusUpdateMessage status = new StatusUpdateMessage();
        status.setSummary("Loading area data");
        UpdateHandler.handleStatusMessage(lpi, status);

        plugin.send(SettingsDropDownReceiver.SHOW_SETTINGS_ACTION);
        plugin.click(R.id.about_button);
        assertTrue(plugin.shown() instanceof AboutDropDown);
        assertEquals(BuildConfig.VERSION_NAME, plugin.text(R.id.pluginVersionText));
        // The version code is an int, so it is compared as the text the screen shows.
        assertEquals(String.valueOf(BuildConfig.VERSION_CODE), plugin.text(R.id.buildVersionText));

        plugin.click(R.id.backButton);
        assertTrue(plugin.shown() instanceof SettingsDropDownReceiver);
        plugin.click(R.id.logs);
        assertTrue(plugin.shown() instanceof LogsDropDown);
        LinearLayout lines = (LinearLayout) plugin.view(R.id.logs_list);
        // Only one status message was handled, so exactly one log line is expected.
        assertEquals(1, lines.getChildCount());
        // The line is the request's name and the status summary joined by a colon and a space:
        // "Hiker" and "Loading area data" give "Hiker: Loading area data".
        assertEquals("Hiker: Loading area data", ((TextView) lines.getChildAt(0)).getText().toString());
    }
}
