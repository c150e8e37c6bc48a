package talvator.OSPPRE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.roger.osppre.plugin.StoreScenariosAndSearchesPlugin;
import com.briletec.osppre.api.ScenarioInputs;
import com.briletec.osppre.isolatedPerson.IsolatedPersonParameters;
import com.briletec.osppre.search.DroneSweepWidthInputs;
import com.briletec.osppre.search.SearchInfo;
import com.briletec.osppre.search.RWAElevationEnum;
import com.briletec.osppre.search.SearchPlatformEnum;
import com.galdetix.android.landsar.R;
import com.galdetix.android.landsar.state.SettingsManager;
import com.galdetix.android.landsar.utils.LostPersonInstanceInfo;
import com.galdetix.android.landsar.utils.LostPersonInstanceState;
import com.briletec.glimpse.util.geo.LatLonGeo;

import gateway.Gateway;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A new search to its end: one built screen by screen on the device is computed by the plug-in's
 * server (the gateway, started here) against an instance the core processed on the device; the
 * searches list shows it and removes it.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the plug-in's state after a search (a server, a searched instance) stays here.
@Config(instrumentedPackages = "talvator.OSPPRE.SearchComputedJobTest")
public class SearchComputedJobTest {
    private static final long START = 1717236000000L;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private RunningPlugin plugin;
    private Gateway gateway;
    private StoreScenariosAndSearchesPlugin store;
    private LostPersonInstanceInfo instance;

    @Before
    public void start() throws Exception {
        plugin = new RunningPlugin();
        useFlagstaffCache();
        instance = processInstance("Mesa hiker");
        startGateway();
        store.createLostPersonInstance(LostPersonStore.getInstance(null).getLpi(instance.getUUID()));
        SettingsManager.getInstance().writeStringProperty(SettingsManager.IP_ADDR, "localhost");
        SettingsManager.getInstance().writeStringProperty(SettingsManager.PORT, Integer.toString(gateway.getPort()));
        SettingsManager.getInstance().writeBooleanProperty(SettingsManager.USE_WSS, false);
        LostPersonInstanceState.getState().setCurrentInstance(instance.getUUID());
    }

    @After
    public void stop() {
        if (gateway != null) gateway.stop();
        plugin.stop();
    }

    @Test
    public void aSearchOnFootIsComputedListedAndRemoved() throws Exception {
        startSearchOn(R.id.platformTypeFoot);
        plugin.click(R.id.visual);
        plugin.click(R.id.confirmButton);
        plugin.type(R.id.crewSize, "4");
        plugin.click(R.id.confirmButton);
        plugin.click(R.id.fresh);
        plugin.click(R.id.confirmButton);
        SearchInfo search = submitWithOptions();
        assertEquals(SearchPlatformEnum.FOOT, search.getSweepWidthInputs().getPlatform());
        assertEquals(4, search.getSweepWidthInputs().getCrewSize());

        AlertDialog info = openInList(search, "Foot");
        info.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        RunningPlugin.idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RunningPlugin.idle();
        RunningPlugin.waitFor(() -> searches(instance.getUUID()).isEmpty() ? Boolean.TRUE : null);
    }

    @Test
    public void aSearchByHelicopterAsksItsOrientationHeightAndCrew() throws Exception {
        startSearchOn(R.id.platformTypeHelicopter);
        plugin.click(R.id.flir);
        plugin.click(R.id.confirmButton);
        assertTrue(plugin.shown() instanceof SearchOrientationDropDown);
        plugin.click(R.id.constrained);
        plugin.click(R.id.confirmButton);
        assertTrue(plugin.shown() instanceof SearchIntents);
        plugin.click(R.id.below500);
        plugin.click(R.id.confirmButton);
        plugin.click(R.id.fatigued);
        plugin.click(R.id.confirmButton);
        SearchInfo search = submitWithOptions();
        assertEquals(RWAElevationEnum.UNDER500, search.getSweepWidthInputs().getRWAElevation());
        assertTrue(search.getSearchParameters().getOrientationConstrained());
        String info = shadowOf(openInList(search, "Helicopter")).getMessage().toString();
        assertTrue(info.contains("Crew status:  FATIGUED"));
        assertTrue(info.contains("Elevation:  UNDER500"));
    }

    @Test
    public void aSearchByDroneFliesFromItsTakeoffCircleToALandingCircle() throws Exception {
        startSearchOn(R.id.platformTypeDrone);
        plugin.click(R.id.camera);
        plugin.click(R.id.confirmButton);
        assertTrue(plugin.shown() instanceof SearchZoneDropDown);
        // Two taps a circle: its centre, then a point on its edge; the landing zone is 1.5 km on.
        plugin.tapAt(35.25, -111.76);
        plugin.tapAt(35.25, -111.755);
        plugin.click(R.id.no);
        plugin.click(R.id.confirmButton);
        plugin.tapAt(35.26, -111.75);
        plugin.tapAt(35.26, -111.745);
        plugin.click(R.id.confirmButton);
        assertTrue(plugin.shown() instanceof SearchIntents);
        plugin.type(R.id.customElevation, "120");
        plugin.click(R.id.confirmButton);
        SearchInfo search = submitWithOptions();
        assertEquals(SearchPlatformEnum.UAV, search.getSweepWidthInputs().getPlatform());
        assertEquals(120, ((DroneSweepWidthInputs) search.getSweepWidthInputs()).getAltitudeMetersAGL(), 0);
        assertEquals(-111.76, search.getSearchInputs().getStart().getCenter().getLonDeg(), 0.002);
        assertEquals(35.26, search.getSearchInputs().getEndZones().get(0).getCenter().getLatDeg(), 0.002);
        openInList(search, "Drone");
    }

    /** A new land search two hours into the instance, its sweep width worked out, on the platform. */
    private void startSearchOn(int platform) {
        plugin.send(SearchTypeDropDown.SHOW_ACTION);
        plugin.click(R.id.new_land_search);
        plugin.click(R.id.confirmButton);
        plugin.setTime(START + 2 * 3600_000L);
        plugin.click(R.id.confirmButton);
        plugin.click(R.id.auto_sweep_width);
        plugin.click(R.id.confirmButton);
        plugin.click(platform);
        plugin.click(R.id.confirmButton);
    }

    /** The season, then the options shown with the sweep width; submitted, the search the server made. */
    private SearchInfo submitWithOptions() throws Exception {
        assertTrue(plugin.shown() instanceof SearchSeasonDropDown);
        plugin.click(R.id.summer);
        plugin.click(R.id.confirmButton);
        assertTrue(plugin.shown() instanceof SearchOptionsReceiver);
        assertTrue(Double.parseDouble(plugin.text(R.id.sweepWidthField)) > 0);
        plugin.type(R.id.timeOnStationField, "2");
        plugin.type(R.id.speedField, "2");
        plugin.click(R.id.submitButton);
        SearchInfo search = RunningPlugin.waitFor(() -> {
            List<SearchInfo> made = searches(instance.getUUID());
            return made.isEmpty() ? null : made.get(0);
        });
        assertTrue(search.getPdThisSearch() > 0);
        return search;
    }

    /** The instance's searches the server holds (none while it is busy with them). */
    private List<SearchInfo> searches(UUID lpi) {
        try {
            return store.getSearches(lpi);
        } catch (Exception e) {
            return Collections.emptyList();
        }
    }

    /**
     * The searches list with the search the server made, tapped: its details. The server's next
     * package of the instance would bring its searches to the device, but the gateway's code makes
     * no such package (README): here its searches are written where the instance keeps them.
     */
    private AlertDialog openInList(SearchInfo search, String platform) throws Exception {
        Files.write(new File(instance.getSearchesFilename()).toPath(),
                store.readJsonForAllSearches(instance.getUUID()).getBytes(StandardCharsets.UTF_8));
        plugin.send(ViewSearchesDropDown.SHOW_SEARCHES_ACTION);
        ViewGroup table = (ViewGroup) plugin.view(R.id.searchesTable);
        assertEquals(4, table.getChildCount());
        TextView row = (TextView) table.getChildAt(3);
        assertEquals(platform, row.getText().toString());
        row.performClick();
        AlertDialog info = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(shadowOf(info).getMessage().toString().contains(search.getSearchId().toString()));
        return info;
    }

    /** A land data cache of one tile made from the test's Flagstaff area data, chosen in the settings. */
    private void useFlagstaffCache() throws Exception {
        RunningPlugin.flagstaffCache("flagstaff-search");
        plugin.chooseInSettings("offlineDataCache", "flagstaff-search");
    }

    /**
     * A lost hiker (the screens' default parameters) last seen within 500 m of a point near
     * Flagstaff, run by the core on the device as the plug-in runs it.
     */
    private LostPersonInstanceInfo processInstance(String name) {
        LostPersonInputSettings settings = new LostPersonInputSettings();
        ScenarioInputs.CircularScenarioInputs inputs = new ScenarioInputs.CircularScenarioInputs(START, 500, 6, "LOST_HIKER",
                null, LatLonGeo.fromDeg(35.25, -111.75), null, null, ScenarioInputs.MovementScheduleEnum.CONTINUOUS,
                new BoundingBox(35.3625, 35.1375, -111.6125, -111.8875), new IsolatedPersonParameters(5, 154, 22, -1), null,
                TimeZone.getTimeZone("UTC"), false, null, UUID.randomUUID());
        inputs.setName(name);
        inputs.setRequestId(UUID.randomUUID());
        settings.setInputs(inputs);
        assertTrue(String.valueOf(settings.getStatusMessages()) + ShadowToast.getTextOfLatestToast(),
                OsppreManagerPlugin.getInstance(plugin.activity).runLpi(new LpiHandler<>(settings), settings));
        LostPersonInstanceInfo processed = LostPersonInstanceState.getState().getInstance(settings.getRequestId());
        assertNotNull(processed);
        return processed;
    }

    /** The plug-in's server with the plug-ins that store instances and make and remove searches. */
    private void startGateway() throws Exception {
        String dir = tmp.getRoot().getAbsolutePath();
        File settings = tmp.newFile("gateway.settings");
        Files.write(settings.toPath(), ("port = 0\n"
                + "[StoreScenariosAndSearchesPlugin] com.bbn.roger.osppre.plugin.StoreScenariosAndSearchesPlugin\n"
                + "storage directory = " + dir + "/store\n"
                + "[SearchCreatorPlugin] com.bbn.roger.osppre.plugin.SearchCreatorPlugin\n"
                + "search storage plugin name = StoreScenariosAndSearchesPlugin\n"
                + "[SearchRemoverPlugin] com.bbn.roger.osppre.plugin.SearchRemoverPlugin\n"
                + "search storage plugin name = StoreScenariosAndSearchesPlugin\n"
                + "[RestoreWebServerPlugin] com.bbn.roger.osppre.plugin.web.RestoreWebServerPlugin\n"
                + "search storage plugin name = StoreScenariosAndSearchesPlugin\n"
                + "request_log_location = " + dir + "/requests\n").getBytes(StandardCharsets.UTF_8));
        gateway = new Gateway();
        gateway.load(settings.getPath());
        gateway.launch();
        store = (StoreScenariosAndSearchesPlugin) gateway.getPlugin("StoreScenariosAndSearchesPlugin");
    }
}
