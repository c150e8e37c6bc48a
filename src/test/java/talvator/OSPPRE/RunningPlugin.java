package talvator.OSPPRE;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.atak.plugins.impl.PluginContextProvider;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.LandCoverMetaData;
import com.bbn.landsar.geospatial.LandCoverMetaDataItem;
import com.briletec.osppre.api.LostPersonInfo;
import com.briletec.osppre.api.ScenarioInputs;
import com.briletec.osppre.graphics.ElevationLegendData;
import com.galdetix.android.landsar.utils.LostPersonInstanceInfo;
import com.galdetix.android.landsar.utils.LostPersonInstanceState;
import com.galdetix.android.dropdown.DropDownReceiver;
import com.galdetix.android.ipc.AtakBroadcast;
import com.galdetix.android.landsar.plugin.OsppreLifecycle;
import com.galdetix.android.landsar.utils.OsppreDropDownManager;
import com.galdetix.android.maps.MapView;

import org.robolectric.Robolectric;
import org.slf4j.LoggerFactory;

import java.util.Collections;
import java.util.TimeZone;
import java.util.UUID;
import org.robolectric.shadows.ShadowLooper;

/** The plug-in as the host runs it: started in a map view, driven through broadcasts and the views shown. */
final class RunningPlugin {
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

    static void idle() {
        ShadowLooper.idleMainLooper();
    }
}
