package talvator.OSPPRE;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.GridLayout;
import android.widget.TextView;

import com.atak.plugins.impl.PluginContextProvider;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.LandCoverMetaData;
import com.bbn.landsar.geospatial.LandCoverMetaDataItem;
import com.briletec.osppre.api.LostPersonInfo;
import com.briletec.osppre.api.LostPersonInputs;
import com.briletec.osppre.api.OsppreObjectMapper;
import com.briletec.osppre.api.ScenarioInputs;
import com.briletec.osppre.graphics.ElevationLegendData;
import com.galdetix.android.landsar.utils.LostPersonInstanceInfo;
import com.galdetix.android.landsar.utils.LostPersonInstanceState;
import com.galdetix.android.dropdown.DropDownReceiver;
import com.galdetix.android.ipc.AtakBroadcast;
import com.galdetix.android.landsar.plugin.OsppreLifecycle;
import com.galdetix.android.landsar.utils.OsppreDropDownManager;
import com.galdetix.android.maps.MapView;
import com.galdetix.android.maps.ai;
import com.galdetix.android.landsar.R;
import com.galdetix.android.landsar.state.SettingsManager;
import com.galdetix.coremap.maps.coords.GeoPoint;
import com.galdetix.map.CameraController;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.slf4j.LoggerFactory;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowLooper;

/** The plug-in as the host runs it: started in a map view, driven through broadcasts and the views shown. */
final class RunningPlugin {
    /**
     * The start of the instances entered here: the hour this sandbox began. The main panel shows a
     * loaded instance's distribution for the slider time that the last instance loaded left
     * (SearchLayersPersistenceManager), so instances that start in different minutes would hide
     * each other's first layer.
     */
    static final long START = System.currentTimeMillis() / 3_600_000L * 3_600_000L;
    final Activity activity;
    final MapView mapView;
    final OsppreLifecycle lifecycle;
    /**
     * The host's plug-in context lives as long as the process; OsppreManagerPlugin, made once in the
     * sandbox, holds the first one weakly, so every context handed to the plug-in is kept.
     */
    static final java.util.List<Activity> CONTEXTS = new java.util.ArrayList<>();

    /** The host loads the plug-in (lifecycle built, map component created in the map view); the user opens its tool. */
    RunningPlugin() {
        useLogbackAndroid();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        CONTEXTS.add(activity);
        mapView = new MapView(activity, "Rescue-1");
        activity.setContentView(mapView);
        PluginContextProvider provider = () -> activity;
        lifecycle = new OsppreLifecycle(new gov.tak.api.plugin.IServiceController() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T getService(Class<T> type) {
                return type == PluginContextProvider.class ? (T) provider : null;
            }
        });
        OsppreDropDownManager.getInstance().clearBackStack();
        lifecycle.onStart();
        awaitMotionModels();
        lifecycle.getTool().onClick();
        idle();
    }

    /**
     * The map component configures logback-android, so it must be SLF4J's provider here; the property
     * is put back once SLF4J has started, leaving the other tests' logging as it was.
     */
    private static void useLogbackAndroid() {
        String before = System.getProperty("slf4j.provider");
        System.setProperty("slf4j.provider", "org.slf4j.impl.LoggerServiceProvider");
        try {
            LoggerFactory.getILoggerFactory();
        } finally {
            if (before == null) System.clearProperty("slf4j.provider");
            else System.setProperty("slf4j.provider", before);
        }
    }

    /**
     * The start asks for the motion models; they are there once the core is configured (the first
     * time in a test run this loads much of the core into the sandbox, so it may take a while).
     */
    private void awaitMotionModels() {
        long end = System.currentTimeMillis() + 120000;
        while (OsppreManagerPlugin.getInstance(activity).getMotionModelPlugins().isEmpty()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("the core was not configured; receiver thread at "
                    + Thread.getAllStackTraces().entrySet().stream().filter(e -> e.getKey().getName().equals("BroadcastRegisterThread"))
                    .map(e -> java.util.Arrays.toString(e.getValue())).findFirst().orElse("(none)"));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    /** The host unloads the plug-in. */
    void stop() {
        DropDownReceiver shown = DropDownReceiver.getShown();
        if (shown != null) shown.closeDropDown();
        lifecycle.onStop();
        idle();
    }

    /**
     * A processed instance of a lost hiker near Flagstaff (one distribution at its start, a land
     * cover class and an elevation band in its legends), added to the plug-in's instances.
     */
    static LostPersonInstanceInfo addInstance(String name) {
        LostPersonInputsImpl inputs = new LostPersonInputsImpl();
        inputs.setName(name);
        inputs.setStartTime(1717236000000L);
        inputs.setTimezone(TimeZone.getTimeZone("UTC"));
        inputs.setBoundingBox(new BoundingBox(35.3, 35.1, -111.5, -111.7));
        inputs.setTheModel("LOST_HIKER");
        inputs.setMoveSchedule(ScenarioInputs.MovementScheduleEnum.CONTINUOUS);
        LandCoverMetaData landCover = new LandCoverMetaData();
        landCover.addMetaDataItem(new LandCoverMetaDataItem(41, "Forest", 0.5, 3, 1.0, 34, 139, 34, "Deciduous forest"));
        inputs.setLandcoverMetadata(landCover);
        UUID id = UUID.randomUUID();
        LostPersonInfo info = new LostPersonInfo(inputs, id, UUID.randomUUID(),
                Collections.singletonList(new ElevationLegendData(2000, 2500, "#228b22")), null);
        LostPersonInstanceInfo instance = new LostPersonInstanceInfo(info, 1717236000000L,
                "2024-06-01T10:00:00, dist-" + id, "searches.json", "lpis.json", null);
        LostPersonInstanceState.getState().addInstance(instance);
        return instance;
    }

    void send(String action) {
        AtakBroadcast.getInstance().sendBroadcast(new Intent(action));
        idle();
    }

    /** The drop-down the host shows now. */
    DropDownReceiver shown() {
        return DropDownReceiver.getShown();
    }

    View view(int id) {
        View v = mapView.findViewById(id);
        if (v == null) throw new AssertionError("no view " + Integer.toHexString(id) + " shown");
        return v;
    }

    void click(int id) {
        View v = view(id);
        if (!v.performClick() && !(v instanceof CompoundButton)) throw new AssertionError("nothing took the click on " + Integer.toHexString(id));
        idle();
    }

    void type(int id, String text) {
        ((EditText) view(id)).setText(text);
        idle();
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * A land data cache of one tile (35.0-35.5 N, 112.0-111.5 W) made from the test's Flagstaff area
     * data, holding whole metres of elevation as the cache's downloads write them. The caches' folder
     * is fixed when first read, so an earlier test may have made this one already.
     */
    static File flagstaffCache(String name) throws IOException {
        File cache = new File(CreateLandCacheReceiver.LAND_DATA_PATH + name);
        File tile = new File(cache, "0-0");
        if (!tile.mkdirs() && !tile.isDirectory()) throw new IOException("no folder " + tile);
        File data = new File("src/test/resources/AreaData/Flagstaff");
        for (String file : new String[]{"ElevationLatLon.txt", "landcover.txt"}) {
            Files.copy(new File(data, file).toPath(), new File(tile, file).toPath(), StandardCopyOption.REPLACE_EXISTING);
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
        return cache;
    }

    /** The Flagstaff cache under the name, chosen in the settings of an earlier session, with no server. */
    static void useFlagstaffCache(String name) throws IOException {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.galdetix.android.landsar-prefs", Context.MODE_PRIVATE).edit()
                .putBoolean(SettingsManager.USE_OSPPRE_SERVER, false)
                .putString(SettingsManager.OFFLINE_DATA_CACHE, flagstaffCache(name).getPath()).commit();
    }

    /**
     * The cache of the name chosen in the settings (extra: "offlineDataCache" for a land data cache,
     * "currentsDataCache" for a currents cache), with no server, and saved.
     */
    void chooseInSettings(String extra, String cache) {
        AtakBroadcast.getInstance().sendBroadcast(new Intent(SettingsDropDownReceiver.SHOW_SETTINGS_ACTION).putExtra(extra, cache));
        idle();
        if (((Switch) view(R.id.useOSPPREServer)).isChecked()) click(R.id.useOSPPREServer);
        click(R.id.saveButton);
        if (!"Settings saved".equals(ShadowToast.getTextOfLatestToast())) throw new AssertionError(ShadowToast.getTextOfLatestToast());
    }

    /**
     * From the main menu to the last known points of a new instance: its name and start (START), the
     * parameters as given, the time zone, a box of about 25 by 25 km drawn on the map near Flagstaff
     * (panned to the area first) and the point shape.
     */
    void openPointsStep(String name) {
        click(R.id.mainMenuLKPButton);
        type(R.id.osppreLpName, name);
        setTime(START);
        click(R.id.confirmButton);
        click(R.id.confirmButton);
        click(R.id.timezoneMountain);
        click(R.id.confirmButton);
        CameraController.c.a(mapView.getRenderer3(), new GeoPoint(35.25, -111.75), false);
        tapAt(35.3625, -111.8875);
        tapAt(35.1375, -111.6125);
        assertShown(DropDownMode.class);
        click(R.id.shapePoint);
        click(R.id.confirmButton);
        assertShown(DrawPointReceiver.class);
    }

    /** The time typed into the pickers, in the device's time zone. */
    void setTime(long millis) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(millis);
        ((DatePicker) view(R.id.date_picker)).updateDate(time.get(Calendar.YEAR), time.get(Calendar.MONTH),
                time.get(Calendar.DAY_OF_MONTH));
        TimePicker picker = (TimePicker) view(R.id.time_picker);
        picker.setHour(time.get(Calendar.HOUR_OF_DAY));
        picker.setMinute(time.get(Calendar.MINUTE));
    }

    /** The inputs of the instance being created under the name. */
    static LostPersonInputs request(String name) {
        for (LostPersonInputSettings request : RequestManager.getInstance().getAll()) {
            if (request.getInputs() != null && name.equals(request.getInputs().getName())) return request.getInputs();
        }
        throw new AssertionError("no request " + name);
    }

    void assertShown(Class<?> screen) {
        if (!screen.isInstance(shown())) throw new AssertionError(screen.getSimpleName() + " not shown but " + shown()
                + "; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** A tap on the map where it shows the point. */
    void tapAt(double lat, double lon) {
        GeoPoint focus = mapView.getRenderer3().getFocus();
        double res = mapView.getRenderer3().getResolution();
        float y = (float) (mapView.getHeight() / 2.0 - (lat - focus.getLatitude()) * 111320 / res);
        float x = (float) (mapView.getWidth() / 2.0
                + (lon - focus.getLongitude()) * 111320 * Math.cos(Math.toRadians(focus.getLatitude())) / res);
        mapView.getMapEventDispatcher().d(new ai("map_click", new PointF(x, y), null));
        mapView.getMapEventDispatcher().d(new ai("map_confirmed_click", new PointF(x, y), null));
        idle();
    }

    /** Waits (a minute at most) until value gives one, idling the main looper meanwhile. */
    static <T> T waitFor(Callable<T> value) throws Exception {
        long end = System.currentTimeMillis() + 60_000;
        T v;
        while ((v = value.call()) == null) {
            if (System.currentTimeMillis() > end) throw new AssertionError("nothing after a minute; last toast: "
                    + ShadowToast.getTextOfLatestToast());
            Thread.sleep(50);
            idle();
        }
        return v;
    }

    /** Waits (a minute at most) until the condition holds, idling the main looper meanwhile. */
    static void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no " + what);
            Thread.sleep(20);
            idle();
        }
    }

    /**
     * The downloads and other background tasks run one after another on AsyncTask's serial
     * executor: waits until those queued have ended.
     */
    static void waitForDownloads() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.execute(done::countDown);
        waitFor(() -> done.getCount() == 0, "background tasks to end");
    }

    /** The files a processed instance keeps in its package folder: its mapping, searches, instances and bounding box. */
    static void writePackageFiles(LostPersonInfo info, File folder) throws Exception {
        String uuid = info.getId().toString();
        String[] mapping = {OsppreObjectMapper.getInstance().writeValueAsString(info), "# no distributions yet"};
        write(new File(folder, "timeKmzMapping/timeKmzMapping.json"), OsppreObjectMapper.getInstance().writeValueAsString(mapping));
        write(new File(folder, "searches/searches.json"), "[]");
        write(new File(folder, "lostPersonInstances/lostPersonInstances.json"), "[]");
        write(new File(folder, "BoundingBox-" + uuid + "/BoundingBox-" + uuid + ".kml"),
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?><kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document/></kml>");
    }

    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** The instance list's cell showing the text, or null. */
    View listCell(String text) {
        GridLayout table = (GridLayout) view(R.id.lpi_table);
        for (int i = 0; i < table.getChildCount(); i++) {
            View v = table.getChildAt(i);
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        }
        return null;
    }

    /** The button of the dialog shown last. */
    static void press(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }
}
