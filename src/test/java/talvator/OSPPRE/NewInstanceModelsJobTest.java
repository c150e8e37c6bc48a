package talvator.OSPPRE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.briletec.osppre.api.LostPersonInputs;
import com.galdetix.android.landsar.R;
import com.galdetix.android.landsar.utils.LayerUtils;
import com.galdetix.android.landsar.utils.LostPersonInstanceInfo;
import com.galdetix.android.landsar.utils.LostPersonInstanceState;
import com.galdetix.android.maps.ar;
import com.galdetix.coremap.maps.coords.GeoPoint;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The other motion models: a new instance near Flagstaff (the offline land data cache of
 * NewInstanceProcessingJobTest) entered with rendezvous points and zones and exclusion zones, with
 * the goal-oriented model and its parameters, and with the plug-in models and their attributes.
 */
@RunWith(RobolectricTestRunner.class)
public class NewInstanceModelsJobTest {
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
    public void aHikerHeadingToRendezvousIsEnteredAndProcessed() throws Exception {
        // A neutral marker (a trailhead) and a hostile one (a quarry) inside the box.
        ar trailhead = new ar(new GeoPoint(35.20, -111.80), "trailhead");
        trailhead.setTitle("Trailhead");
        plugin.mapView.getRootGroup().c("User Objects").c("Neutral").d(trailhead);
        ar quarry = new ar(new GeoPoint(35.22, -111.68), "quarry");
        quarry.setTitle("Quarry");
        plugin.mapView.getRootGroup().c("User Objects").c("Hostile").d(quarry);

        plugin.openPointsStep("Meeting hiker");
        plugin.tapAt(35.25, -111.75);
        plugin.click(R.id.confirmButton);
        plugin.click(R.id.mmLostHikerDest);
        plugin.click(R.id.confirmButton);

        plugin.assertShown(RendezvousPointsReceiver.class);
        plugin.tapAt(35.30, -111.72);
        plugin.click(R.id.confirmButton);
        // The markers are listed, neutral first: the trailhead is taken as a rendezvous point too.
        plugin.assertShown(RendezvousZoneDropDownReceiver.class);
        plugin.click(R.id.exclude_box);
        plugin.click(R.id.confirmButton);
        assertEquals(2, RunningPlugin.request("Meeting hiker").getRendezvousPoints().size());

        // A known zone drawn (center, then a point on its edge), then one around the quarry.
        plugin.assertShown(ExclusionZonesDropDown.class);
        plugin.tapAt(35.18, -111.70);
        plugin.tapAt(35.185, -111.70);
        plugin.click(R.id.confirmButton);
        plugin.assertShown(ExclusionZoneDropDown2.class);
        plugin.click(R.id.exclude_box);
        plugin.click(R.id.confirmButton);
        // A discovered zone drawn; no marker taken as one.
        plugin.assertShown(DiscoveredExclusionZonesDropDown.class);
        plugin.tapAt(35.28, -111.82);
        plugin.tapAt(35.285, -111.82);
        plugin.click(R.id.confirmButton);
        plugin.assertShown(ExclusionZoneDropDown2.class);
        plugin.click(R.id.confirmButton);
        assertEquals(3, RunningPlugin.request("Meeting hiker").getExclusionZones().size());

        LostPersonInstanceInfo instance = landCoverScheduleAndRun("Meeting hiker");
        assertEquals("RENDEZVOUS", instance.getLostPersonInfo().getTheModel());
    }

    @Test
    public void aFleeingPersonWithGoalOrientedParametersIsEnteredAndProcessed() throws Exception {
        plugin.openPointsStep("Fleeing person");
        plugin.tapAt(35.25, -111.75);
        plugin.click(R.id.confirmButton);
        plugin.click(R.id.mmLongTermUnknownDest);
        plugin.click(R.id.confirmButton);

        plugin.assertShown(GoalOrientedParamsDropDown.class);
        plugin.type(R.id.enter_leg_length, "3000");
        plugin.type(R.id.enter_awareness_radius, "500");
        plugin.click(R.id.confirmButton);
        assertEquals("You must enter a move radius", ShadowToast.getTextOfLatestToast());
        plugin.type(R.id.enter_move_radius, "200");
        plugin.type(R.id.enter_min_turn_angle, "10");
        plugin.type(R.id.enter_max_turn_angle, "60");
        plugin.click(R.id.confirmButton);
        assertEquals(3000, RunningPlugin.request("Fleeing person").getGoalOrientedParams().getMaxLegLength(), 0);

        LostPersonInstanceInfo instance = landCoverScheduleAndRun("Fleeing person");
        assertEquals("FLEEING_NO_INFO", instance.getLostPersonInfo().getTheModel());
    }

    @Test
    public void plugInModelsWithTheirAttributesAreEnteredAndProcessed() throws Exception {
        openPlugInAttributes("Wandering hiker", "Example Motion Model With Search");
        typeAttribute("hours to model", "6");
        typeAttribute("speed (m/s)", "0.5");
        plugin.click(R.id.confirmButton);
        assertEquals(6, RunningPlugin.request("Wandering hiker").getAttributeNameToValues().get("hours to model"));
        // Its exclusion zones are optional: the screens it asks for are passed without any.
        while (!(plugin.shown() instanceof MovementScheduleDropDown)) {
            assertTrue("on " + plugin.shown(), plugin.shown() instanceof ExclusionZoneDropDown
                    || plugin.shown() instanceof BaseExclusionZonesDropDown);
            plugin.click(R.id.confirmButton);
        }
        assertEquals("Example Motion Model With Search", scheduleAndRun("Wandering hiker").getLostPersonInfo().getTheModel());

        // The open ocean model drifts its samples with the ocean currents, which come from a server
        // that is not up here: its screens and the request the run would be handed.
        openPlugInAttributes("Drifting kayaker", "Open Ocean Model");
        typeAttribute("hours to model", "4");
        typeAttribute("drift error (m/s)", "0.1");
        plugin.click(R.id.confirmButton);
        plugin.assertShown(MovementScheduleDropDown.class);
        plugin.click(R.id.msContinuous);
        plugin.click(R.id.confirmButton);
        assertTrue(((AlertDialog) ShadowAlertDialog.getLatestDialog()).isShowing());
        LostPersonInputs run = RunningPlugin.request("Drifting kayaker");
        assertEquals("Open Ocean Model", run.getTheModel());
        assertEquals(4, run.getAttributeNameToValues().get("hours to model"));
        assertEquals(0.1, run.getAttributeNameToValues().get("drift error (m/s)"));
    }

    /** A new instance with one last known point, the plug-in model of the name chosen: its attributes' screen. */
    private void openPlugInAttributes(String name, String model) {
        plugin.openPointsStep(name);
        plugin.tapAt(35.25, -111.75);
        plugin.click(R.id.confirmButton);
        RadioGroup models = (RadioGroup) plugin.view(R.id.motionModelRadioGroup);
        View choice = null;
        for (int i = 0; i < models.getChildCount(); i++) {
            if (model.equals(((TextView) models.getChildAt(i)).getText().toString())) choice = models.getChildAt(i);
        }
        assertTrue("no model " + model, choice != null);
        choice.performClick();
        plugin.click(R.id.confirmButton);
        plugin.assertShown(CustomMotionModelAttrsDropDown.class);
        assertEquals(model, plugin.text(R.id.motion_model_text));
    }

    /** The land cover as given, then the schedule and the run. */
    private LostPersonInstanceInfo landCoverScheduleAndRun(String name) throws Exception {
        plugin.assertShown(LandCoverEntryDropDown.class);
        plugin.click(R.id.confirmButton);
        return scheduleAndRun(name);
    }

    /** A continuous schedule, the run confirmed; waits for the processed instance and its distribution on the map. */
    private LostPersonInstanceInfo scheduleAndRun(String name) throws Exception {
        plugin.assertShown(MovementScheduleDropDown.class);
        plugin.click(R.id.msContinuous);
        plugin.click(R.id.confirmButton);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RunningPlugin.idle();
        LostPersonInstanceInfo instance = RunningPlugin.waitFor(() -> {
            for (LostPersonInstanceInfo i : LostPersonInstanceState.getState().getAllInstanceInfo()) {
                if (name.equals(i.getName())) return i;
            }
            return null;
        });
        assertFalse(instance.getTimeImageMap().isEmpty());
        RunningPlugin.waitFor(() -> {
            LostPersonInstanceInfo current = LostPersonInstanceState.getState().getCurrentInstance();
            return current != null && current.getUUID().equals(instance.getUUID())
                    && LayerUtils.isVisible(current.findEarliestLayer()) ? current : null;
        });
        return instance;
    }

    /** Types the value into the field under the attribute's label. */
    private void typeAttribute(String name, String value) {
        ViewGroup list = (ViewGroup) plugin.view(R.id.motion_model_params_list);
        for (int i = 0; i < list.getChildCount() - 1; i++) {
            View label = list.getChildAt(i);
            if (!(label instanceof EditText) && name.equals(((TextView) label).getText().toString())) {
                ((EditText) list.getChildAt(i + 1)).setText(value);
                RunningPlugin.idle();
                return;
            }
        }
        throw new AssertionError("no attribute " + name);
    }
}
