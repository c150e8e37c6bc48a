/*
 * Drives the land cache download screen end to end. A cache named ridge first fails while nothing
 * answers on the source port, then succeeds on retry once the local data server is started. A
 * second cache, valley, is cancelled right after it starts. An empty folder is then offered for
 * deletion when the screen lists the caches. The helpers all work through the plugin field:
 * openScreen broadcasts the show action, drawBounds needs the screen open, and waitForStatus polls
 * the status text through RunningPlugin.waitFor.
 */
package talvator.OSPPRE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ProgressBar;

import com.bbn.roger.osppre.geospatial.GeoDownloadUtils;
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
import org.robolectric.shadows.ShadowDialog;

/** A land data cache drawn, downloaded from the local data server (retried once it answers), cancelled and deleted. */
@RunWith(RobolectricTestRunner.class)
public class LandCacheJobTest {
    /**
     * Assigned only midway through the test, so it is still null if the test fails before the
     * retry.
     */
    private LocalDataServer server;
    private RunningPlugin plugin;

    @After
    public void stop() {
        // The null checks let cleanup run even when the test fails before the plug-in or the
        // server is made; the plug-in is stopped before the server.
        if (plugin != null) plugin.stop();
        if (server != null) server.stop();
    }

    @Test
    public void landCacheDownloadsCancelsRetriesAndDeletes() throws Exception {
        // Port 0 asks the system for any free port; the socket closes at the end of the try block,
        // so nothing answers on that port until the server starts, which is what makes the first
        // download fail.
        try (ServerSocket free = new ServerSocket(0)) {
            // The plug-in's elevation and land cover sources, on this machine; the server is not up yet.
            System.setProperty("osppre.elevation.url", "http://localhost:" + free.getLocalPort() + "/elevation/ImageServer/");
            System.setProperty("osppre.landcover.url", "http://localhost:" + free.getLocalPort() + "/geoserver/");
        }
        // The port the sources were read with (a sandbox shared with an earlier test keeps its reading).
        int port = new URL(GeoDownloadUtils.US_ELEVATION_URL).getPort();
        // The plug-in is made only after the source properties are set.
        plugin = new RunningPlugin();

        openScreen();
        plugin.type(R.id.offlineDataCacheLandText, "ridge");
        drawBounds();
        // With a name typed and two corners pulled, the screen reports it is ready to download.
        assertEquals(string(R.string.status_ready_to_download), plugin.text(R.id.landCacheStatus));

        plugin.click(R.id.beginLandCacheDownload);
        // No server answers yet, so the download ends in an error and the cancel button is
        // relabelled as retry, which the next line checks.
        waitForStatus(R.string.status_error_downloading_geospatial_data);
        assertEquals(string(R.string.retry), plugin.text(R.id.cancelLandCacheDownload));

        // The server is started on the port parsed from US_ELEVATION_URL rather than the reserved
        // one, since a sandbox that read the properties earlier keeps its older port; both
        // properties were set with the same port.
        server = new LocalDataServer(new File("stubs/localdata"));
        server.start(port);
        // The button, now labelled retry, restarts the download, this time against the running
        // server.
        plugin.click(R.id.cancelLandCacheDownload);
        waitForStatus(R.string.status_download_complete);
        File cache = new File(CreateLandCacheReceiver.LAND_DATA_PATH + "ridge");
        // Both source files under the 0-0 folder of the ridge cache show that elevation and land
        // cover were each saved.
        assertTrue(new File(cache, "0-0/elevation.txt").isFile());
        assertTrue(new File(cache, "0-0/landcover.txt").isFile());
        // the progress the download reported reached its end
        RunningPlugin.idle();
        // The idle before this line lets posted progress updates reach the bar before its max and
        // progress are compared.
        ProgressBar bar = (ProgressBar) plugin.view(R.id.land_progress_bar);
        assertEquals(bar.getMax(), bar.getProgress());

        openScreen();
        plugin.type(R.id.offlineDataCacheLandText, "valley");
        drawBounds();
        plugin.click(R.id.beginLandCacheDownload);
        // Right after starting, the button reads cancel rather than retry.
        assertEquals(string(R.string.cancelText), plugin.text(R.id.cancelLandCacheDownload));
        plugin.click(R.id.cancelLandCacheDownload);
        assertEquals(string(R.string.status_download_cancelled), plugin.text(R.id.landCacheStatus));
        // Lets the cancelled download's background work settle before the screen is reopened.
        RunningPlugin.waitForDownloads();

        // A cache folder left empty is offered for deletion as the screen lists the caches.
        File broken = new File(CreateLandCacheReceiver.LAND_DATA_PATH + "broken");
        // mkdirs returns true only if it made the folder, so this also checks that no folder of
        // that name was already there.
        assertTrue(broken.mkdirs());
        openScreen();
        // The deletion prompt is found by a title starting with the folder name and a space;
        // dialogs no longer showing are skipped, and the positive button confirms.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && String.valueOf(shadowOf((AlertDialog) dialog).getTitle()).startsWith("broken ")) {
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
        }
        RunningPlugin.idle();
        // The empty folder is removed while the completed ridge cache is kept.
        assertFalse(broken.exists());
        assertTrue(cache.isDirectory());
    }

    /**
     * The none-selected text goes in the offlineDataCache extra; idling afterwards lets the screen
     * be laid out before its views are used.
     */
    private void openScreen() {
        AtakBroadcast.getInstance().sendBroadcast(new Intent(CreateLandCacheReceiver.SHOW_DOWNLOAD_ACTION)
                .putExtra("offlineDataCache", string(R.string.none_selected)));
        RunningPlugin.idle();
    }

    /** The user taps the bounds button, then two corners on the map (inside the server's grids). */
    private void drawBounds() {
        // The last BoundsSelector in the list is the one this click made; each onPointPulled
        // stands for a map tap, the two giving opposite corners.
        plugin.click(R.id.landSelectBoundsButton);
        assertEquals(string(R.string.status_entering_bounds), plugin.text(R.id.landCacheStatus));
        BoundsSelector bounds = BoundsSelector.instances.get(BoundsSelector.instances.size() - 1);
        bounds.onPointPulled(new GeoPoint(61.14, -151.04));
        bounds.onPointPulled(new GeoPoint(61.11, -150.96));
        RunningPlugin.idle();
    }

    /**
     * Polls until the status text equals the resolved string; the label names the awaited status
     * if the wait fails.
     */
    private void waitForStatus(int status) throws Exception {
        String expected = string(status);
        RunningPlugin.waitFor(() -> expected.equals(plugin.text(R.id.landCacheStatus)), "status " + expected);
    }

    /**
     * Resolves a resource id through the plug-in's activity, so expected texts match what the
     * screen shows.
     */
    private String string(int id) {
        return plugin.activity.getString(id);
    }
}
