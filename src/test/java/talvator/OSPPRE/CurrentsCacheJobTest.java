package talvator.OSPPRE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Spinner;

import com.bbn.landsar.geospatial.AbstractTimeBasedVectorData;
import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.Velocity2d;
import com.bbn.landsar.motionmodel.DistOrMap;
import com.bbn.landsar.motionmodel.MotionModelResult;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.LostPersonInstance;
import com.briletec.osppre.api.ScenarioInputs;
import com.briletec.osppre.api.groundMovement.MultiScenarioState;
import com.briletec.osppre.graphics.HycomCatalog;
import com.briletec.osppre.graphics.OceanCurrentDataCache;
import com.briletec.osppre.isolatedPerson.IsolatedPersonParameters;
import com.briletec.osppre.search.LatLonAlignedRectangleSearch;
import com.briletec.osppre.search.SearchGenerationParameters;
import com.galdetix.android.ipc.AtakBroadcast;
import com.galdetix.android.landsar.R;
import com.galdetix.android.landsar.utils.Constants;
import com.galdetix.android.landsar.utils.LostPersonInstanceInfo;
import com.galdetix.android.landsar.utils.LostPersonInstanceState;
import com.galdetix.coremap.maps.coords.GeoPoint;

import java.io.File;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.UUID;

import localdata.LocalDataServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An ocean currents cache drawn and downloaded from the local data server (retried once it
 * answers), added to, and a download cancelled; an Open Ocean instance run from a cache and
 * searched.
 */
@RunWith(RobolectricTestRunner.class)
public class CurrentsCacheJobTest {
    private LocalDataServer server;
    private RunningPlugin plugin;

    @After
    public void stop() {
        if (plugin != null) plugin.stop();
        if (server != null) server.stop();
    }

    @Test
    public void currentsCacheDownloadsAddsCancelsAndRetries() throws Exception {
        int port = startPlugin();

        openScreen();
        plugin.type(R.id.offlineDataCacheCurrentsText, "bay");
        drawBounds();
        assertEquals(string(R.string.status_ready_to_download), plugin.text(R.id.currentsCacheStatus));
        plugin.click(R.id.beginCurrentCacheDownload);
        waitForStatus(R.string.status_error_downloading_current_data);
        assertEquals(string(R.string.retry), plugin.text(R.id.cancelCurrentCacheDownload));

        server = new LocalDataServer(new File("stubs/localdata"));
        server.start(port);
        plugin.click(R.id.cancelCurrentCacheDownload);
        waitForStatus(R.string.status_download_complete);
        File bay = new File(CurrentsCacheDropDown.currentDataPath + "bay");
        assertTrue(CurrentsCacheDropDown.isValidCacheDirectory(bay));
        int files = currentFiles(bay);
        assertTrue(files > 0);

        // Add to the cache just made: the switch, then the cache picked, shows its time range.
        pickCache("bay");
        assertTrue(plugin.text(R.id.currentCacheDateTimeRange).startsWith("Data Range: "));
        plugin.click(R.id.beginCurrentCacheDownload);
        waitForStatus(R.string.status_download_complete);
        assertTrue(currentFiles(bay) > files);

        // A cancelled addition removes only what it downloaded.
        files = currentFiles(bay);
        pickCache("bay");
        plugin.click(R.id.beginCurrentCacheDownload);
        plugin.click(R.id.cancelCurrentCacheDownload);
        RunningPlugin.waitForDownloads();
        assertEquals(files, currentFiles(bay));

        openScreen();
        plugin.type(R.id.offlineDataCacheCurrentsText, "cove");
        drawBounds();
        plugin.click(R.id.beginCurrentCacheDownload);
        assertEquals(string(R.string.cancelText), plugin.text(R.id.cancelCurrentCacheDownload));
        plugin.click(R.id.cancelCurrentCacheDownload);
        assertEquals(string(R.string.status_download_cancelled), plugin.text(R.id.currentsCacheStatus));
        RunningPlugin.waitForDownloads();
        assertFalse(new File(CurrentsCacheDropDown.currentDataPath + "cove").exists());
    }

    /**
     * At sea: a currents cache made on the screens and chosen in the settings; with
     * the server gone, a drifting person's instance is run by the plug-in from the cache (its area
     * data reads back the server's currents), then a search of the east half of where the person
     * starts takes that half's mass and counts as found, until it is cancelled.
     */
    @Test
    public void anOpenOceanInstanceRunsFromACurrentsCacheAndIsSearched() throws Exception {
        server = new LocalDataServer(new File("stubs/localdata"));
        server.start(startPlugin());
        openScreen();
        plugin.type(R.id.offlineDataCacheCurrentsText, "sound");
        drawBounds();
        plugin.click(R.id.beginCurrentCacheDownload);
        waitForStatus(R.string.status_download_complete);
        server.stop();
        server = null;

        plugin.chooseInSettings("currentsDataCache", "sound");

        long start = new OceanCurrentDataCache(new File(CurrentsCacheDropDown.currentDataPath + "sound")).getEarliestTime();
        LatLonGeo seen = LatLonGeo.fromDeg(61.15, -150.7);
        ScenarioInputs.CircularScenarioInputs inputs = new ScenarioInputs.CircularScenarioInputs(start, 500, 6, "Open Ocean Model",
                null, seen, null, null, ScenarioInputs.MovementScheduleEnum.CONTINUOUS,
                new BoundingBox(61.3, 61.05, -150.45, -150.95), new IsolatedPersonParameters(5, 154, 22, -1), null,
                TimeZone.getTimeZone("UTC"), false, null, UUID.randomUUID());
        inputs.setName("Drifting swimmer");
        inputs.setRequestId(UUID.randomUUID());
        inputs.setAttributeNameToValues(new HashMap<>(Collections.singletonMap("hours to model", 6)));
        LostPersonInputSettings settings = new LostPersonInputSettings();
        settings.setInputs(inputs);
        RequestManager.getInstance().addRequest(settings);
        plugin.mapView.getContext().sendBroadcast(new Intent(ModelReceiverRegistry.PROCESS_LPI_ACTION)
                .putExtra(Constants.REQUEST_ID, settings.getRequestId().toString()));
        LostPersonInstanceInfo processed = RunningPlugin.waitFor(() -> LostPersonInstanceState.getState().getInstance(settings.getRequestId()));
        assertFalse(processed.getCurrentsMap().isEmpty());

        LostPersonInstance instance = RunningPlugin.waitFor(() -> LostPersonStore.getInstance(null).getLpi(processed.getUUID()));
        AreaData area = OsppreManagerPlugin.getInstance(plugin.activity).getConfiguration().getAreaDataManager()
                .loadAreaData(instance.getMetadata().getAreaDataid());
        // at 61.0 N, 150.6 W the server's grid gives 0.2333 m/s east and 0.4833 m/s north, scaled by the tide
        AbstractTimeBasedVectorData currents = area.getCurrentData();
        long t = currents.getEarliestTime();
        Velocity2d v = currents.getTimeBasedData().get(t)[Arrays.binarySearch(currents.getLatitudeValues(), 61.0)]
                [Arrays.binarySearch(currents.getLongitudeValues(), -150.6)];
        double tide = Math.cos(2 * Math.PI * (t / 3600000.0) / 12.42);
        assertEquals(0.2333 * tide, v.getEast(), 1e-3);
        assertEquals(0.4833 * tide, v.getNorth(), 1e-3);

        // The instance's run with the plug-in's Open Ocean model, as the manager that searches it holds them.
        MotionModelResult result = instance.getMultiScenarioState().getMotionModelScenario().getMmResult();
        MultiScenarioState state = new MultiScenarioState(area.getId(),
                OsppreManagerPlugin.getInstance(plugin.activity).getMotionModelPlugins().get("Open Ocean Model"), result);
        LatLonAlignedRectangleSearch east = new LatLonAlignedRectangleSearch(LatLonGeo.fromDeg(61.05, seen.getLonDeg()),
                LatLonGeo.fromDeg(61.3, -150.45), 1.0, start, new SearchGenerationParameters());
        double before = massIn(east, state.genDistributionAtTimeWithSearches(start));
        assertTrue(before > 0.3 && before < 0.7);
        state.addSearch(east);
        assertEquals(0, massIn(east, state.genDistributionAtTimeWithSearches(start)), 1e-9);
        assertEquals(before, state.calcCumulativePd(Collections.singleton(east)), 1e-9);
        state.removeSearch(east.getSearchId());
        assertTrue(Arrays.deepEquals(result.getInitialDistribution().get(start).getCellProbs(),
                result.getDistributionWithSearches().get(start).getCellProbs()));
    }

    /** The weight of the distribution's samples that the search covers. */
    private static double massIn(LatLonAlignedRectangleSearch search, DistOrMap at) {
        double mass = 0;
        for (int i = 0; i < at.distribution.getPoints().size(); i++) {
            mass += search.getPointPd(at.distribution.getPoints().get(i)) * at.distribution.getWeights().get(i);
        }
        return mass;
    }

    /**
     * Points the plug-in's currents catalogue at this machine, where no server is up yet, and starts
     * the plug-in; the port the catalogue was read with (a sandbox shared with an earlier test keeps
     * its reading).
     */
    private int startPlugin() throws Exception {
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("osppre.currents.catalog", "http://localhost:" + free.getLocalPort() + "/thredds/catalog/currents/runs/catalog.xml");
        }
        plugin = new RunningPlugin();
        return new URL(HycomCatalog.GLOBAL_OCEAN_FORECAST_SYSTEM_HYCOM_CATALOG).getPort();
    }

    /** The number of currents files the cache holds. */
    private static int currentFiles(File cache) {
        return cache.list((dir, name) -> name.startsWith("current")).length;
    }

    private void openScreen() {
        AtakBroadcast.getInstance().sendBroadcast(new Intent(CurrentsCacheDropDown.showDownloadAction)
                .putExtra("currentsDataCache", string(R.string.none_selected)));
        RunningPlugin.idle();
    }

    /** The screen opened, its switch to add to an existing cache, then the cache picked. */
    private void pickCache(String name) {
        openScreen();
        plugin.click(R.id.addToExistingCurrentsCache);
        Spinner caches = (Spinner) plugin.view(R.id.createCurrentSelectCache);
        for (int i = 0; i < caches.getCount(); i++) {
            if (name.equals(caches.getItemAtPosition(i))) caches.setSelection(i);
        }
        RunningPlugin.idle();
    }

    /** The user taps the bounds button, then two corners on the map (inside the server's currents grid). */
    private void drawBounds() {
        plugin.click(R.id.currentsSelectBoundsButton);
        assertEquals(string(R.string.status_entering_bounds), plugin.text(R.id.currentsCacheStatus));
        BoundsSelector bounds = BoundsSelector.instances.get(BoundsSelector.instances.size() - 1);
        bounds.onPointPulled(new GeoPoint(61.35, -151.0));
        bounds.onPointPulled(new GeoPoint(60.95, -150.4));
        RunningPlugin.idle();
    }

    private void waitForStatus(int status) throws Exception {
        String expected = string(status);
        RunningPlugin.waitFor(() -> expected.equals(plugin.text(R.id.currentsCacheStatus)), "status " + expected);
    }

    private String string(int id) {
        return plugin.activity.getString(id);
    }
}
