package talvator.OSPPRE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.briletec.osppre.api.LostPersonInputs;
import com.galdetix.android.landsar.R;
import com.galdetix.android.landsar.state.SettingsManager;
import com.galdetix.android.landsar.utils.LayerUtils;
import com.galdetix.android.landsar.utils.LostPersonInstanceInfo;
import com.galdetix.android.landsar.utils.LostPersonInstanceState;
import com.galdetix.android.maps.MapView;
import com.galdetix.android.maps.ai;
import com.galdetix.android.maps.ar;
import com.galdetix.coremap.maps.coords.GeoPoint;
import com.galdetix.map.CameraController;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A3, the other motion models: a new instance near Flagstaff (the offline land data cache of
 * NewInstanceProcessingJobTest) entered with rendezvous points and zones and exclusion zones, with
 * the goal-oriented model and its parameters, and with the plug-in models and their attributes.
 */
@RunWith(RobolectricTestRunner.class)
public class NewInstanceModelsJobTest {
    private RunningPlugin plugin;

    @Before
    public void start() throws Exception {
        // As NewInstanceProcessingJobTest: a one-tile cache (35.0-35.5 N, 112.0-111.5 W) of whole metres.
        File cache = new File(CreateLandCacheReceiver.LAND_DATA_PATH + "flagstaff");
        File tile = new File(cache, "0-0");
        assertTrue(tile.mkdirs() || tile.isDirectory());
        File data = new File("src/test/resources/AreaData/Flagstaff");
        for (String name : new String[]{"ElevationLatLon.txt", "landcover.txt"}) {
            Files.copy(new File(data, name).toPath(), new File(tile, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        List<String> elevation = Files.readAllLines(new File(data, "elevation.txt").toPath());
        for (int row = 6; row < elevation.size(); row++) {
            StringBuilder metres = new StringBuilder();
            for (String value : elevation.get(row).trim().split(" ")) {
                metres.append(metres.length() == 0 ? "" : " ").append(Math.round(Double.parseDouble(value)));
            }
            elevation.set(row, metres.toString());
        }
        Files.write(new File(tile, "elevation.txt").toPath(), elevation);
        Files.copy(new File(data, "landcoverMetadata.txt").toPath(), new File(cache, "landcoverMetadata.txt").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        RuntimeEnvironment.getApplication().getSharedPreferences("com.galdetix.android.landsar-prefs", Context.MODE_PRIVATE).edit()
                .putBoolean(SettingsManager.USE_OSPPRE_SERVER, false)
                .putString(SettingsManager.OFFLINE_DATA_CACHE, cache.getPath()).commit();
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

        openPointsStep("Meeting hiker");
        tapAt(35.25, -111.75);
        plugin.click(R.id.confirmButton);
        plugin.click(R.id.mmLostHikerDest);
        plugin.click(R.id.confirmButton);

        assertShown(RendezvousPointsReceiver.class);
        tapAt(35.30, -111.72);
        plugin.click(R.id.confirmButton);
        // The markers are listed, neutral first: the trailhead is taken as a rendezvous point too.
        assertShown(RendezvousZoneDropDownReceiver.class);
        plugin.click(R.id.exclude_box);
        plugin.click(R.id.confirmButton);
        assertEquals(2, request("Meeting hiker").getRendezvousPoints().size());

        // A known zone drawn (center, then a point on its edge), then one around the quarry.
        assertShown(ExclusionZonesDropDown.class);
        tapAt(35.18, -111.70);
        tapAt(35.185, -111.70);
        plugin.click(R.id.confirmButton);
        assertShown(ExclusionZoneDropDown2.class);
        plugin.click(R.id.exclude_box);
        plugin.click(R.id.confirmButton);
        // A discovered zone drawn; no marker taken as one.
        assertShown(DiscoveredExclusionZonesDropDown.class);
        tapAt(35.28, -111.82);
        tapAt(35.285, -111.82);
        plugin.click(R.id.confirmButton);
        assertShown(ExclusionZoneDropDown2.class);
        plugin.click(R.id.confirmButton);
        assertEquals(3, request("Meeting hiker").getExclusionZones().size());

        LostPersonInstanceInfo instance = landCoverScheduleAndRun("Meeting hiker");
        assertEquals("RENDEZVOUS", instance.getLostPersonInfo().getTheModel());
    }

    @Test
    public void aFleeingPersonWithGoalOrientedParametersIsEnteredAndProcessed() throws Exception {
        openPointsStep("Fleeing person");
        tapAt(35.25, -111.75);
        plugin.click(R.id.confirmButton);
        plugin.click(R.id.mmLongTermUnknownDest);
        plugin.click(R.id.confirmButton);

        assertShown(GoalOrientedParamsDropDown.class);
        plugin.type(R.id.enter_leg_length, "3000");
        plugin.type(R.id.enter_awareness_radius, "500");
        plugin.click(R.id.confirmButton);
        assertEquals("You must enter a move radius", ShadowToast.getTextOfLatestToast());
        plugin.type(R.id.enter_move_radius, "200");
        plugin.type(R.id.enter_min_turn_angle, "10");
        plugin.type(R.id.enter_max_turn_angle, "60");
        plugin.click(R.id.confirmButton);
        assertEquals(3000, request("Fleeing person").getGoalOrientedParams().getMaxLegLength(), 0);

        LostPersonInstanceInfo instance = landCoverScheduleAndRun("Fleeing person");
        assertEquals("FLEEING_NO_INFO", instance.getLostPersonInfo().getTheModel());
    }

    @Test
    public void plugInModelsWithTheirAttributesAreEnteredAndProcessed() throws Exception {
        openPlugInAttributes("Wandering hiker", "Example Motion Model With Search");
        typeAttribute("hours to model", "6");
        typeAttribute("speed (m/s)", "0.5");
        plugin.click(R.id.confirmButton);
        assertEquals(6, request("Wandering hiker").getAttributeNameToValues().get("hours to model"));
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
        assertShown(MovementScheduleDropDown.class);
        plugin.click(R.id.msContinuous);
        plugin.click(R.id.confirmButton);
        assertTrue(((AlertDialog) ShadowAlertDialog.getLatestDialog()).isShowing());
        LostPersonInputs run = request("Drifting kayaker");
        assertEquals("Open Ocean Model", run.getTheModel());
        assertEquals(4, run.getAttributeNameToValues().get("hours to model"));
        assertEquals(0.1, run.getAttributeNameToValues().get("drift error (m/s)"));
    }

    /** A new instance with one last known point, the plug-in model of the name chosen: its attributes' screen. */
    private void openPlugInAttributes(String name, String model) {
        openPointsStep(name);
        tapAt(35.25, -111.75);
        plugin.click(R.id.confirmButton);
        RadioGroup models = (RadioGroup) plugin.view(R.id.motionModelRadioGroup);
        View choice = null;
        for (int i = 0; i < models.getChildCount(); i++) {
            if (model.equals(((TextView) models.getChildAt(i)).getText().toString())) choice = models.getChildAt(i);
        }
        assertTrue("no model " + model, choice != null);
        choice.performClick();
        plugin.click(R.id.confirmButton);
        assertShown(CustomMotionModelAttrsDropDown.class);
        assertEquals(model, plugin.text(R.id.motion_model_text));
    }

    /** The land cover as given, then the schedule and the run. */
    private LostPersonInstanceInfo landCoverScheduleAndRun(String name) throws Exception {
        assertShown(LandCoverEntryDropDown.class);
        plugin.click(R.id.confirmButton);
        return scheduleAndRun(name);
    }

    /** A continuous schedule, the run confirmed; waits for the processed instance and its distribution on the map. */
    private LostPersonInstanceInfo scheduleAndRun(String name) throws Exception {
        assertShown(MovementScheduleDropDown.class);
        plugin.click(R.id.msContinuous);
        plugin.click(R.id.confirmButton);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RunningPlugin.idle();
        LostPersonInstanceInfo instance = waitFor(() -> {
            for (LostPersonInstanceInfo i : LostPersonInstanceState.getState().getAllInstanceInfo()) {
                if (name.equals(i.getName())) return i;
            }
            return null;
        });
        assertFalse(instance.getTimeImageMap().isEmpty());
        waitFor(() -> {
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

    /** From the main menu to the last known points, as in NewInstanceProcessingJobTest. */
    private void openPointsStep(String name) {
        plugin.click(R.id.mainMenuLKPButton);
        plugin.type(R.id.osppreLpName, name);
        plugin.click(R.id.confirmButton);
        plugin.click(R.id.confirmButton);
        plugin.click(R.id.timezoneMountain);
        plugin.click(R.id.confirmButton);
        CameraController.c.a(plugin.mapView.getRenderer3(), new GeoPoint(35.25, -111.75), false);
        tapAt(35.3625, -111.8875);
        tapAt(35.1375, -111.6125);
        assertShown(DropDownMode.class);
        plugin.click(R.id.shapePoint);
        plugin.click(R.id.confirmButton);
        assertShown(DrawPointReceiver.class);
    }

    /** The inputs of the instance being created under the name. */
    private static LostPersonInputs request(String name) {
        for (LostPersonInputSettings request : RequestManager.getInstance().getAll()) {
            if (request.getInputs() != null && name.equals(request.getInputs().getName())) return request.getInputs();
        }
        throw new AssertionError("no request " + name);
    }

    private void assertShown(Class<?> screen) {
        assertTrue(screen.getSimpleName() + " not shown but " + plugin.shown() + "; last toast: "
                + ShadowToast.getTextOfLatestToast(), screen.isInstance(plugin.shown()));
    }

    /** A tap on the map where it shows the point. */
    private void tapAt(double lat, double lon) {
        MapView map = plugin.mapView;
        GeoPoint focus = map.getRenderer3().getFocus();
        double res = map.getRenderer3().getResolution();
        float y = (float) (map.getHeight() / 2.0 - (lat - focus.getLatitude()) * 111320 / res);
        float x = (float) (map.getWidth() / 2.0
                + (lon - focus.getLongitude()) * 111320 * Math.cos(Math.toRadians(focus.getLatitude())) / res);
        map.getMapEventDispatcher().d(new ai("map_click", new PointF(x, y), null));
        map.getMapEventDispatcher().d(new ai("map_confirmed_click", new PointF(x, y), null));
        RunningPlugin.idle();
    }

    /** Waits (a minute at most) until value gives one, idling the main looper meanwhile. */
    private static <T> T waitFor(Callable<T> value) throws Exception {
        long end = System.currentTimeMillis() + 60_000;
        T v;
        while ((v = value.call()) == null) {
            if (System.currentTimeMillis() > end) throw new AssertionError("nothing after a minute; last toast: "
                    + ShadowToast.getTextOfLatestToast());
            Thread.sleep(50);
            RunningPlugin.idle();
        }
        return v;
    }
}
