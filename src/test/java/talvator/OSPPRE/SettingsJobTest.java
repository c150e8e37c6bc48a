package talvator.OSPPRE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;

import com.galdetix.android.ipc.AtakBroadcast;
import com.galdetix.android.landsar.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

/** A6: the settings screen points the plug-in at a server; one that does not answer ends the instance list's loading. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {
    private RunningPlugin plugin;

    @Before
    public void start() {
        plugin = new RunningPlugin();
        plugin.send(SettingsDropDownReceiver.SHOW_SETTINGS_ACTION);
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
        if (((Switch) plugin.view(R.id.enableWssSwitch)).isChecked()) plugin.click(R.id.enableWssSwitch);
        plugin.click(R.id.saveButton);

        AlertDialog unsecure = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        unsecure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RunningPlugin.idle();
        assertEquals("Settings saved", ShadowToast.getTextOfLatestToast());
        assertTrue(plugin.shown() instanceof LostPersonInstanceReceiver);
        assertEquals("ws://127.0.0.1:8181/FINDER/newSearch", ServerUrls.buildUrl("/FINDER/newSearch"));
    }

    @Test
    public void anUnreachableServerEndsTheLoading() {
        if (((Switch) plugin.view(R.id.enableWssSwitch)).isChecked()) plugin.click(R.id.enableWssSwitch);
        plugin.type(R.id.osppreIpAddrText, "127.0.0.1");
        plugin.type(R.id.ospprePortText, "1");
        plugin.click(R.id.saveButton);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        AtomicBoolean failed = new AtomicBoolean();
        AtakBroadcast.DocumentedIntentFilter filter = new AtakBroadcast.DocumentedIntentFilter();
        filter.addAction(LostPersonListDropDown.ERROR_LOADING_ACTION);
        BroadcastReceiver failure = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                failed.set(true);
            }
        };
        AtakBroadcast.getInstance().registerReceiver(failure, filter);
        plugin.send(LostPersonListDropDown.ACTION_SHOW);
        long end = System.currentTimeMillis() + 10000;
        while (!failed.get() && System.currentTimeMillis() < end) {
            RunningPlugin.idle();
        }
        AtakBroadcast.getInstance().unregisterReceiver(failure);
        assertTrue(failed.get());
        assertEquals(View.GONE, plugin.view(R.id.indeterminateBar).getVisibility());
    }

    @Test
    public void aBadPortIsRefused() {
        plugin.type(R.id.osppreIpAddrText, "127.0.0.1");
        plugin.type(R.id.ospprePortText, "99999");
        plugin.click(R.id.saveButton);
        assertEquals("99999 is not a well-formed port.", ShadowToast.getTextOfLatestToast());
        assertTrue(plugin.shown() instanceof SettingsDropDownReceiver);

        plugin.type(R.id.osppreIpAddrText, "");
        plugin.click(R.id.saveButton);
        assertEquals("You must enter an IP address.", ShadowToast.getTextOfLatestToast());
    }
}
