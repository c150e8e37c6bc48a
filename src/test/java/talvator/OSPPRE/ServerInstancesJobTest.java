package talvator.OSPPRE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Switch;

import com.bbn.roger.osppre.plugin.StoreScenariosAndSearchesPlugin;
import com.briletec.osppre.api.LostPersonInstance;
import com.galdetix.android.landsar.R;
import com.galdetix.android.landsar.utils.LostPersonInstanceInfo;
import com.galdetix.android.landsar.utils.LostPersonInstanceState;

import gateway.Gateway;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A6 and A4 with the server: the settings point the plug-in at the gateway on this machine (its
 * store and restore socket), whose instances the list shows, selects and deletes; a local one the
 * server dropped is offered for deletion. Deleting runs on the store's executor, which the plug-in's
 * stop ends, so this test has a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "talvator.OSPPRE.ServerInstancesJobTest")
public class ServerInstancesJobTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Gateway gateway;
    private StoreScenariosAndSearchesPlugin store;
    private RunningPlugin plugin;

    @Before
    public void start() throws Exception {
        // The plug-in first: it sets up the logging both use.
        plugin = new RunningPlugin();
        File settings = tmp.newFile("gateway.settings");
        Files.write(settings.toPath(), ("port = 0\n"
                + "[StoreScenariosAndSearchesPlugin] com.bbn.roger.osppre.plugin.StoreScenariosAndSearchesPlugin\n"
                + "storage directory = " + tmp.getRoot() + "/store\n"
                + "[RestoreWebServerPlugin] com.bbn.roger.osppre.plugin.web.RestoreWebServerPlugin\n"
                + "search storage plugin name = StoreScenariosAndSearchesPlugin\n").getBytes(StandardCharsets.UTF_8));
        gateway = new Gateway();
        gateway.load(settings.getPath());
        gateway.launch();
        store = (StoreScenariosAndSearchesPlugin) gateway.getPlugin("StoreScenariosAndSearchesPlugin");
    }

    @After
    public void stop() {
        if (plugin != null) plugin.stop();
        if (gateway != null) gateway.stop();
    }

    @Test
    public void serverInstancesAreListedSelectedAndDeletedOnTheGateway() throws Exception {
        // An instance the server holds, not loaded on the device.
        LostPersonInstanceInfo ridge = RunningPlugin.addInstance("Ridge");
        LostPersonInstanceState.getState().removeInstance(ridge);
        store.createLostPersonInstance(new LostPersonInstance(ridge.getLostPersonInfo(), null));
        // One the server holds and the device has loaded.
        LostPersonInstanceInfo hiker = RunningPlugin.addInstance("Hiker");
        store.createLostPersonInstance(new LostPersonInstance(hiker.getLostPersonInfo(), null));
        // One the device has loaded that the server no longer holds.
        LostPersonInstanceInfo valley = RunningPlugin.addInstance("Valley");

        pointAtGateway();
        plugin.send(LostPersonListDropDown.ACTION_SHOW);
        RunningPlugin.waitFor(() -> plugin.listCell("Ridge") != null, "the server's instance listed");
        assertEquals(View.GONE, plugin.view(R.id.indeterminateBar).getVisibility());
        // The list offers to delete the device's copy of the one the server dropped.
        assertEquals("Lost Person Instance Sync", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        RunningPlugin.press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(LostPersonInstanceState.getState().containsInstance(valley.getUUID()));

        plugin.listCell("Hiker").performClick();
        RunningPlugin.press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(hiker.getUUID(), LostPersonInstanceState.getState().getCurrentInstance().getUUID());
        assertTrue(plugin.shown() instanceof LostPersonInstanceReceiver);

        plugin.send(LostPersonListDropDown.ACTION_SHOW);
        RunningPlugin.waitFor(() -> plugin.listCell("Ridge") != null, "the server's instances listed again");
        plugin.listCell("Ridge").performClick();
        RunningPlugin.press(DialogInterface.BUTTON_POSITIVE);
        RunningPlugin.press(DialogInterface.BUTTON_POSITIVE);
        RunningPlugin.waitFor(() -> !store.getAllLPIIDs().contains(ridge.getUUID()), "the instance deleted on the server");
        RunningPlugin.waitFor(() -> plugin.listCell("Ridge") == null, "the deleted instance gone from the list");
    }

    /** The user turns the server on in the settings, enters this machine's address and the gateway's port, plain web sockets. */
    private void pointAtGateway() {
        plugin.send(SettingsDropDownReceiver.SHOW_SETTINGS_ACTION);
        if (!((Switch) plugin.view(R.id.useOSPPREServer)).isChecked()) plugin.click(R.id.useOSPPREServer);
        plugin.type(R.id.osppreIpAddrText, "127.0.0.1");
        plugin.type(R.id.ospprePortText, String.valueOf(gateway.getPort()));
        if (((Switch) plugin.view(R.id.enableWssSwitch)).isChecked()) plugin.click(R.id.enableWssSwitch);
        plugin.click(R.id.saveButton);
        RunningPlugin.press(DialogInterface.BUTTON_POSITIVE);
    }
}
