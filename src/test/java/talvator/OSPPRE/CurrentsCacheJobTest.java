package talvator.OSPPRE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Spinner;

import com.briletec.osppre.graphics.HycomCatalog;
import com.galdetix.android.ipc.AtakBroadcast;
import com.galdetix.android.landsar.R;
import com.galdetix.coremap.maps.coords.GeoPoint;

import java.io.File;
import java.net.ServerSocket;
import java.net.URL;

import localdata.LocalDataServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A9: an ocean currents cache drawn and downloaded from the local data server (retried once it answers), added to, and a download cancelled. */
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
        try (ServerSocket free = new ServerSocket(0)) {
            // The plug-in's currents catalogue, on this machine; the server is not up yet.
            System.setProperty("osppre.currents.catalog", "http://localhost:" + free.getLocalPort() + "/thredds/catalog/currents/runs/catalog.xml");
        }
        // The port the catalogue was read with (a sandbox shared with an earlier test keeps its reading).
        int port = new URL(HycomCatalog.GLOBAL_OCEAN_FORECAST_SYSTEM_HYCOM_CATALOG).getPort();
        plugin = new RunningPlugin();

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

        // Add to the cache just made: the switch, then the cache picked, shows its time range.
        openScreen();
        plugin.click(R.id.addToExistingCurrentsCache);
        Spinner caches = (Spinner) plugin.view(R.id.createCurrentSelectCache);
        for (int i = 0; i < caches.getCount(); i++) {
            if ("bay".equals(caches.getItemAtPosition(i))) caches.setSelection(i);
        }
        RunningPlugin.idle();
        assertTrue(plugin.text(R.id.currentCacheDateTimeRange).startsWith("Data Range: "));
        plugin.click(R.id.beginCurrentCacheDownload);
        waitForStatus(R.string.status_download_complete);
        assertTrue(CurrentsCacheDropDown.isValidCacheDirectory(bay));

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

    private void openScreen() {
        AtakBroadcast.getInstance().sendBroadcast(new Intent(CurrentsCacheDropDown.showDownloadAction)
                .putExtra("currentsDataCache", string(R.string.none_selected)));
        RunningPlugin.idle();
    }

    /** The user taps the bounds button, then two corners on the map (inside the server's currents grid). */
    private void drawBounds() {
        plugin.click(R.id.currentsSelectBoundsButton);
        assertEquals(string(R.string.status_entering_bounds), plugin.text(R.id.currentsCacheStatus));
        BoundsSelector bounds = BoundsSelector.instances.get(BoundsSelector.instances.size() - 1);
        bounds.onPointPulled(new GeoPoint(61.2, -150.8));
        bounds.onPointPulled(new GeoPoint(61.0, -150.6));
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
