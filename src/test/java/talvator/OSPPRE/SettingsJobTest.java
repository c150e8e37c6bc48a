/*
 * Drives the settings drop-down through RunningPlugin by sending actions, clicking and typing into
 * its views, then reads toasts, the shown drop-down and view states. Each test starts with
 * settings shown and the server switch on; most then turn the secure socket switch off, enter an
 * address and port, save and confirm the dialog that follows. The unreachable-server tests use
 * port 1 on the loopback address and give the list up to ten seconds to settle. The
 * last-server-list test stores a JSON file of three instances on the current instance, so the list
 * can be filled without a server.
 */
package talvator.OSPPRE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Switch;

import com.briletec.osppre.api.OsppreObjectMapper;
import com.galdetix.android.ipc.AtakBroadcast;
import com.galdetix.android.landsar.R;
import com.galdetix.android.landsar.state.SettingsManager;
import com.galdetix.android.landsar.utils.LostPersonInstanceInfo;
import com.galdetix.android.landsar.utils.LostPersonInstanceState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The settings screen points the plug-in at a server; one that does not answer ends the instance list's loading
 * and leaves the last server list the current instance keeps shown; with no network the main panel says so.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {
    private RunningPlugin plugin;

    @Before
    public void start() {
        plugin = new RunningPlugin();
        plugin.send(SettingsDropDownReceiver.SHOW_SETTINGS_ACTION);
        // The switch is clicked only when it is off, because a click toggles it; whatever state
        // earlier settings left, it ends up on.
        if (!((Switch) plugin.view(R.id.useOSPPREServer)).isChecked()) plugin.click(R.id.useOSPPREServer);
    }

    @After
    public void stop() {
        plugin.stop();
    }

    @Test
    public void serverAddressAndPortReachTheServerUrls() {
        plugin.type(R.id.osppreIpAddrText, "127.0.0.1");
        plugin.type(R.id.ospprePortText, "8181");
        // With the secure switch off, the built URLs use the ws scheme that the last assertion
        // expects.
        if (((Switch) plugin.view(R.id.enableWssSwitch)).isChecked()) plugin.click(R.id.enableWssSwitch);
        plugin.click(R.id.saveButton);

        AlertDialog unsecure = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        unsecure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the work queued by the confirmation run before the toast and the shown
        // drop-down are read.
        RunningPlugin.idle();
        assertEquals("Settings saved", ShadowToast.getTextOfLatestToast());
        assertTrue(plugin.shown() instanceof LostPersonInstanceReceiver);
        assertEquals("ws://127.0.0.1:8181/FINDER/newSearch", ServerUrls.buildUrl("/FINDER/newSearch"));
    }

    @Test
    public void anUnreachableServerEndsTheLoading() {
        if (((Switch) plugin.view(R.id.enableWssSwitch)).isChecked()) plugin.click(R.id.enableWssSwitch);
        plugin.type(R.id.osppreIpAddrText, "127.0.0.1");
        // No server is expected on port 1, so the list's request fails.
        plugin.type(R.id.ospprePortText, "1");
        plugin.click(R.id.saveButton);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RunningPlugin.idle();

        // An AtomicBoolean lets the polling loop see the receiver's set, whatever thread delivers
        // the broadcast.
        AtomicBoolean failed = new AtomicBoolean();
        AtakBroadcast.DocumentedIntentFilter filter = new AtakBroadcast.DocumentedIntentFilter();
        filter.addAction(LostPersonListDropDown.ERROR_LOADING_ACTION);
        BroadcastReceiver failure = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                failed.set(true);
            }
        };
        // Registered before ACTION_SHOW is sent, so an error broadcast sent during the load cannot
        // be missed.
        AtakBroadcast.getInstance().registerReceiver(failure, filter);
        plugin.send(LostPersonListDropDown.ACTION_SHOW);
        long end = System.currentTimeMillis() + 10000;
        // The loop keeps idling so that queued broadcasts are delivered, and gives up after ten
        // seconds.
        while (!failed.get() && System.currentTimeMillis() < end) {
            RunningPlugin.idle();
        }
        // Unregistered before the assertions, so it is removed even when one of them fails.
        AtakBroadcast.getInstance().unregisterReceiver(failure);
        assertTrue(failed.get());
        assertTrue(plugin.shown() instanceof LostPersonListDropDown);
        assertEquals(View.GONE, plugin.view(R.id.indeterminateBar).getVisibility());
    }

    @Test
    public void anUnreachableServerLeavesTheLastServerListShown() throws Exception {
        // The current instance keeps the server's list as it was when the instance was fetched;
        // one instance there has no name.
        LostPersonInstanceInfo fetched = RunningPlugin.addInstance("Hiker");
        // Ridge and the unnamed instance are added only for their LostPersonInfo and removed at
        // once, so they can appear in the list only through the stored file.
        LostPersonInstanceInfo other = RunningPlugin.addInstance("Ridge");
        LostPersonInstanceInfo unnamed = RunningPlugin.addInstance(null);
        LostPersonInstanceState.getState().removeInstance(other);
        LostPersonInstanceState.getState().removeInstance(unnamed);
        File list = File.createTempFile("lostPersonInstances", ".json");
        list.deleteOnExit();
        // The file holds a timestamp and an array of the three infos, written with the same mapper
        // the plug-in's API uses.
        Files.write(list.toPath(), ("{\"timestamp\": " + System.currentTimeMillis() + ", \"lostPersonInstances\": ["
                + OsppreObjectMapper.getInstance().writeValueAsString(fetched.getLostPersonInfo()) + ","
                + OsppreObjectMapper.getInstance().writeValueAsString(other.getLostPersonInfo()) + ","
                + OsppreObjectMapper.getInstance().writeValueAsString(unnamed.getLostPersonInfo()) + "]}").getBytes(StandardCharsets.UTF_8));
        // Fetched is stored again with the file's path as the server list it keeps, then made
        // current.
        LostPersonInstanceState.getState().addInstance(new LostPersonInstanceInfo(fetched.getLostPersonInfo(), fetched.getTimeIn(),
                fetched.getTimeKmzMappingString(), fetched.getSearchesFilename(), list.getPath(), null));
        LostPersonInstanceState.getState().setCurrentInstance(fetched.getUUID());

        if (((Switch) plugin.view(R.id.enableWssSwitch)).isChecked()) plugin.click(R.id.enableWssSwitch);
        plugin.type(R.id.osppreIpAddrText, "127.0.0.1");
        plugin.type(R.id.ospprePortText, "1");
        plugin.click(R.id.saveButton);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RunningPlugin.idle();
        plugin.send(LostPersonListDropDown.ACTION_SHOW);
        long end = System.currentTimeMillis() + 10000;
        // Sleeping 20 ms between idles gives the failing request time to end; the wait stops once
        // Ridge is listed or after ten seconds.
        while (plugin.listCell("Ridge") == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            RunningPlugin.idle();
        }
        assertTrue(plugin.listCell("Ridge") != null);
        assertTrue(plugin.listCell("Hiker") != null);
        // The instance saved with a null name is listed as Unspecified.
        assertTrue(plugin.listCell("Unspecified") != null);
        assertEquals(View.GONE, plugin.view(R.id.indeterminateBar).getVisibility());
    }

    @Test
    public void withoutANetworkTheMainPanelSaysSo() {
        if (((Switch) plugin.view(R.id.enableWssSwitch)).isChecked()) plugin.click(R.id.enableWssSwitch);
        plugin.type(R.id.osppreIpAddrText, "127.0.0.1");
        plugin.type(R.id.ospprePortText, "8181");
        plugin.click(R.id.saveButton);
        // The active network is cleared after save is pressed but before the dialog is confirmed,
        // so the main panel shown on confirming finds no network.
        shadowOf((ConnectivityManager) plugin.activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RunningPlugin.idle();
        assertTrue(plugin.shown() instanceof LostPersonInstanceReceiver);
        assertEquals(View.VISIBLE, plugin.view(R.id.settings_directions).getVisibility());
        assertTrue(plugin.text(R.id.settings_directions).startsWith("Network failure"));
    }

    @Test
    public void savedWithNoLandCacheTheNextStartShowsThePhoneSettings() {
        // The switch was turned on in start, so this click turns it off; no land cache path was
        // entered, so the saved cache setting is empty.
        plugin.click(R.id.useOSPPREServer);
        plugin.click(R.id.saveButton);
        assertEquals("", SettingsManager.getInstance().getStringProperty(SettingsManager.OFFLINE_DATA_CACHE));

        // Stopping and making a new RunningPlugin stands for the next start, which reads the saved
        // settings again.
        plugin.stop();
        plugin = new RunningPlugin();
        plugin.send(SettingsDropDownReceiver.SHOW_SETTINGS_ACTION);
        assertEquals(View.GONE, plugin.view(R.id.settingServerPropsLayout).getVisibility());
        assertEquals(View.VISIBLE, plugin.view(R.id.settingPhoneOnlyPropsLayout).getVisibility());
    }

    @Test
    public void aBadPortIsRefused() {
        plugin.type(R.id.osppreIpAddrText, "127.0.0.1");
        // 99999 is above 65535, the largest TCP port, so saving is refused with a toast and the
        // settings drop-down stays shown.
        plugin.type(R.id.ospprePortText, "99999");
        plugin.click(R.id.saveButton);
        assertEquals("99999 is not a well-formed port.", ShadowToast.getTextOfLatestToast());
        assertTrue(plugin.shown() instanceof SettingsDropDownReceiver);

        // The port is still 99999, yet the toast names the address, so an empty address is
        // reported before the port is checked.
        plugin.type(R.id.osppreIpAddrText, "");
        plugin.click(R.id.saveButton);
        assertEquals("You must enter an IP address.", ShadowToast.getTextOfLatestToast());
    }
}
