package talvator.OSPPRE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PointF;

import com.briletec.osppre.api.LostPersonInputs;
import com.galdetix.android.landsar.R;
import com.galdetix.android.landsar.state.SettingsManager;
import com.galdetix.android.landsar.utils.LayerUtils;
import com.galdetix.android.landsar.utils.LostPersonInstanceInfo;
import com.galdetix.android.landsar.utils.LostPersonInstanceState;
import com.galdetix.android.maps.MapView;
import com.galdetix.android.maps.ai;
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
 * A3 through to processing: a lost hiker near Flagstaff entered screen by screen on the device,
 * with an offline land data cache made from the test's area data, is run by the core; its
 * distribution comes up on the map.
 */
@RunWith(RobolectricTestRunner.class)
public class NewInstanceProcessingJobTest {
    private RunningPlugin plugin;

    @Before
    public void start() throws Exception {
        // A land data cache of one tile (35.0-35.5 N, 112.0-111.5 W) made from the test's area data
        // (the cache holds whole metres of elevation), chosen in the settings of an earlier session.
        // The caches' folder is fixed when first read, so an earlier test may have made it already.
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
    public void aLostHikerIsEnteredAndProcessed() throws Exception {
        openPointsStep("Ridge hiker");
        tapAt(35.25, -111.75);
        plugin.click(R.id.confirmButton);

        assertShown(MotionModelDropDown.class);
        plugin.click(R.id.mmLostHikerNoDest);
        plugin.click(R.id.confirmButton);

        // A triangular exclusion zone, closed by tapping its first vertex again.
        assertShown(ExclusionZoneDropDown.class);
        tapAt(35.30, -111.70);
        tapAt(35.30, -111.65);
        tapAt(35.27, -111.65);
        tapAt(35.30, -111.70);
        plugin.click(R.id.confirmButton);
        assertEquals(1, request("Ridge hiker").getPolyExclnZones().size());

        assertShown(LandCoverEntryDropDown.class);
        plugin.click(R.id.confirmButton);

        assertShown(MovementScheduleDropDown.class);
        plugin.click(R.id.msContinuous);
        plugin.click(R.id.confirmButton);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RunningPlugin.idle();

        LostPersonInstanceInfo instance = waitFor(() -> {
            for (LostPersonInstanceInfo i : LostPersonInstanceState.getState().getAllInstanceInfo()) {
                if ("Ridge hiker".equals(i.getName())) return i;
            }
            return null;
        });
        assertEquals("LOST_HIKER", instance.getLostPersonInfo().getTheModel());
        assertFalse(instance.getLostPersonInfo().getLandCoverInformation().isEmpty());
        assertFalse(instance.getTimeImageMap().isEmpty());
        // Once its package is loaded the instance is selected, its distribution at the start shown.
        waitFor(() -> {
            LostPersonInstanceInfo current = LostPersonInstanceState.getState().getCurrentInstance();
            return current != null && current.getUUID().equals(instance.getUUID())
                    && LayerUtils.isVisible(current.findEarliestLayer()) ? current : null;
        });
    }

    @Test
    public void lastKnownPointsAndExclusionZonesAreChecked() {
        openPointsStep("Stray hiker");
        plugin.click(R.id.confirmButton);
        assertEquals("You must enter at least one LKP", ShadowToast.getTextOfLatestToast());
        // A point north of the box is refused, so there is still none.
        tapAt(35.45, -111.75);
        assertEquals("Point LKP must lie within bounding box", ShadowToast.getTextOfLatestToast());
        plugin.click(R.id.confirmButton);
        assertEquals("You must enter at least one LKP", ShadowToast.getTextOfLatestToast());
        assertShown(DrawPointReceiver.class);

        tapAt(35.25, -111.75);
        plugin.click(R.id.confirmButton);
        plugin.click(R.id.mmLostHikerNoDest);
        plugin.click(R.id.confirmButton);
        // A zone left open (two vertices, not closed) can't be saved.
        tapAt(35.30, -111.70);
        tapAt(35.30, -111.65);
        plugin.click(R.id.confirmButton);
        assertEquals("Please finish entering shape", ShadowToast.getTextOfLatestToast());
        assertShown(ExclusionZoneDropDown.class);
    }

    /**
     * From the main menu to the last known points of a new instance: its name and time, the
     * parameters as given, the time zone, a box of about 25 by 25 km drawn on the map (panned to
     * the area first) and the point shape.
     */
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
        assertTrue(screen.getSimpleName() + " not shown; last toast: " + ShadowToast.getTextOfLatestToast(),
                screen.isInstance(plugin.shown()));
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
