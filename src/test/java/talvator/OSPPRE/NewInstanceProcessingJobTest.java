package talvator.OSPPRE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.galdetix.android.landsar.R;
import com.galdetix.android.landsar.utils.LayerUtils;
import com.galdetix.android.landsar.utils.LostPersonInstanceInfo;
import com.galdetix.android.landsar.utils.LostPersonInstanceState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A new instance through to processing: a lost hiker near Flagstaff entered screen by screen on the device,
 * with an offline land data cache made from the test's area data, is run by the core; its
 * distribution comes up on the map.
 */
@RunWith(RobolectricTestRunner.class)
public class NewInstanceProcessingJobTest {
    private RunningPlugin plugin;

    @Before
    public void start() throws Exception {
        RunningPlugin.useFlagstaffCache("flagstaff");
        plugin = new RunningPlugin();
    }

    @After
    public void stop() {
        if (plugin != null) plugin.stop();
    }

    @Test
    public void aLostHikerIsEnteredAndProcessed() throws Exception {
        plugin.openPointsStep("Ridge hiker");
        plugin.tapAt(35.25, -111.75);
        plugin.click(R.id.confirmButton);

        plugin.assertShown(MotionModelDropDown.class);
        plugin.click(R.id.mmLostHikerNoDest);
        plugin.click(R.id.confirmButton);

        // A triangular exclusion zone, closed by tapping its first vertex again.
        plugin.assertShown(ExclusionZoneDropDown.class);
        plugin.tapAt(35.30, -111.70);
        plugin.tapAt(35.30, -111.65);
        plugin.tapAt(35.27, -111.65);
        plugin.tapAt(35.30, -111.70);
        plugin.click(R.id.confirmButton);
        assertEquals(1, RunningPlugin.request("Ridge hiker").getPolyExclnZones().size());

        plugin.assertShown(LandCoverEntryDropDown.class);
        plugin.click(R.id.confirmButton);

        plugin.assertShown(MovementScheduleDropDown.class);
        plugin.click(R.id.msContinuous);
        plugin.click(R.id.confirmButton);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RunningPlugin.idle();

        LostPersonInstanceInfo instance = RunningPlugin.waitFor(() -> {
            for (LostPersonInstanceInfo i : LostPersonInstanceState.getState().getAllInstanceInfo()) {
                if ("Ridge hiker".equals(i.getName())) return i;
            }
            return null;
        });
        assertEquals("LOST_HIKER", instance.getLostPersonInfo().getTheModel());
        assertFalse(instance.getLostPersonInfo().getLandCoverInformation().isEmpty());
        assertFalse(instance.getTimeImageMap().isEmpty());
        // Once its package is loaded the instance is selected, its distribution at the start shown.
        RunningPlugin.waitFor(() -> {
            LostPersonInstanceInfo current = LostPersonInstanceState.getState().getCurrentInstance();
            return current != null && current.getUUID().equals(instance.getUUID())
                    && LayerUtils.isVisible(current.findEarliestLayer()) ? current : null;
        });
    }

    @Test
    public void lastKnownPointsAndExclusionZonesAreChecked() {
        plugin.openPointsStep("Stray hiker");
        plugin.click(R.id.confirmButton);
        assertEquals("You must enter at least one LKP", ShadowToast.getTextOfLatestToast());
        // A point north of the box is refused, so there is still none.
        plugin.tapAt(35.45, -111.75);
        assertEquals("Point LKP must lie within bounding box", ShadowToast.getTextOfLatestToast());
        plugin.click(R.id.confirmButton);
        assertEquals("You must enter at least one LKP", ShadowToast.getTextOfLatestToast());
        plugin.assertShown(DrawPointReceiver.class);

        plugin.tapAt(35.25, -111.75);
        plugin.click(R.id.confirmButton);
        plugin.click(R.id.mmLostHikerNoDest);
        plugin.click(R.id.confirmButton);
        // A zone left open (two vertices, not closed) can't be saved.
        plugin.tapAt(35.30, -111.70);
        plugin.tapAt(35.30, -111.65);
        plugin.click(R.id.confirmButton);
        assertEquals("Please finish entering shape", ShadowToast.getTextOfLatestToast());
        plugin.assertShown(ExclusionZoneDropDown.class);
    }
}
