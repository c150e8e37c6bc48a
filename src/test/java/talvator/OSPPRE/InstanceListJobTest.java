package talvator.OSPPRE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import com.galdetix.android.landsar.utils.LostPersonInstanceInfo;
import com.galdetix.android.landsar.utils.LostPersonInstanceState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The list of the instances kept on the device; select one, delete one. Deleting runs on the
 * store's executor, which the plug-in's stop ends for good (the host drops a stopped plug-in's
 * classes), so this test has a sandbox of its own, named by the package list below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "talvator.OSPPRE.InstanceListJobTest")
public class InstanceListJobTest {
    private RunningPlugin plugin;

    @Before
    public void start() {
        plugin = new RunningPlugin();
    }

    @After
    public void stop() {
        plugin.stop();
    }

    @Test
    public void localInstancesAreSelectedAndDeleted() {
        LostPersonInstanceInfo hiker = RunningPlugin.addInstance("Hiker");
        LostPersonInstanceInfo climber = RunningPlugin.addInstance("Climber");

        plugin.send(LostPersonListDropDown.ACTION_SHOW);
        assertTrue(plugin.shown() instanceof LostPersonListDropDown);
        cell("Hiker").performClick();
        RunningPlugin.press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(hiker.getUUID(), LostPersonInstanceState.getState().getCurrentInstance().getUUID());

        plugin.send(LostPersonListDropDown.ACTION_SHOW);
        cell("Climber").performClick();
        RunningPlugin.press(DialogInterface.BUTTON_POSITIVE);
        RunningPlugin.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Deleted LPI Climber", ShadowToast.getTextOfLatestToast());
        assertFalse(LostPersonInstanceState.getState().containsInstance(climber.getUUID()));
        assertTrue(LostPersonInstanceState.getState().containsInstance(hiker.getUUID()));
    }

    /** The table cell showing the text. */
    private View cell(String text) {
        View cell = plugin.listCell(text);
        if (cell == null) throw new AssertionError("no cell " + text);
        return cell;
    }

    @Test
    public void anUnnamedInstanceIsListedAsUnspecified() {
        RunningPlugin.addInstance(null);
        RunningPlugin.addInstance("Ranger");

        plugin.send(LostPersonListDropDown.ACTION_SHOW);
        assertTrue(plugin.listCell("Unspecified") != null);
        assertTrue(plugin.listCell("Ranger") != null);
    }
}
