/*
 * Walks an instance through a mission package round trip. The test builds a LostPersonInfo with
 * one saved search, writes its package files and shares it to the contact Bravo, then checks that
 * a zip named by the instance id appears. It removes the instance, imports the zip, and answers
 * the New LPI Available prompt. It then checks the searches table and the search's details.
 * Finally it broadcasts a package delete and checks that the instance is gone. The sharing, import
 * and opening finish asynchronously, so each step waits through RunningPlugin.waitFor,
 * waitForDownloads or idle before checking.
 */
package talvator.OSPPRE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;

import atak.core.lt;
import atak.core.mv;

import com.bbn.landsar.geospatial.BoundingBox;
import com.briletec.osppre.api.LostPersonInfo;
import com.briletec.osppre.api.OsppreObjectMapper;
import com.briletec.osppre.search.SearchGenerationParameters;
import com.briletec.osppre.search.SearchInfo;
import com.briletec.osppre.search.SearchInputs;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.galdetix.android.contact.n;
import com.galdetix.android.contact.t;
import com.galdetix.android.ipc.AtakBroadcast;
import com.galdetix.android.landsar.R;
import com.galdetix.android.landsar.utils.LostPersonInstanceInfo;
import com.galdetix.android.landsar.utils.LostPersonInstanceState;
import com.galdetix.android.landsar.utils.MissionPackageUtils;
import com.galdetix.android.missionpackage.file.MissionPackageManifest;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * An instance with a search shared to a contact as a mission package; the package imported by the
 * host opens the instance, with its search, through the import resolvers and MissionPackageListener;
 * the host deleting it takes it off.
 */
@RunWith(RobolectricTestRunner.class)
public class MissionPackageJobTest {
    private RunningPlugin plugin;

    @After
    public void stop() {
        if (plugin != null) plugin.stop();
    }

    @Test
    public void sharedInstancePackageOpensAndDeletes() throws Exception {
        // Made inside the test, which is why stop checks the field for null.
        plugin = new RunningPlugin();
        n.a().a(new t("ANDROID-bravo", "Bravo"));
        LostPersonInfo info = new LostPersonInfo();
        info.setId(UUID.randomUUID());
        info.setAreaDataid(UUID.randomUUID());
        info.setName("Hiker");
        info.setCenter(new LatLonGeo(61.12, -151.0));
        // The values read north 61.14, south 61.10, east -150.95, west -151.05: a box around the
        // center point at 61.12, -151.0.
        info.setBoundingBox(new BoundingBox(61.14, 61.10, -150.95, -151.05));
        // The start is one hour ago (3,600,000 ms); the search below is set half an hour after it
        // (1,800,000 ms).
        info.setStartTime(System.currentTimeMillis() - 3_600_000L);
        String uuid = info.getId().toString();
        // The instance gets only a placeholder distribution text and null for the remaining
        // fields.
        LostPersonInstanceInfo instance = new LostPersonInstanceInfo(info, System.currentTimeMillis(),
                "# no distributions yet", null, null, null);
        // The package folder is named by the instance id, as the shared zip is later.
        File folder = new File(MissionPackageUtils.DATA_PACAKGE_FILES_LOCATION + uuid);
        RunningPlugin.writePackageFiles(info, folder);
        // A search of the instance, in its searches file as the instance's package keeps it.
        SearchInputs searchInputs = new SearchInputs();
        searchInputs.setLpiId(info.getId());
        searchInputs.setTime(info.getStartTime() + 1_800_000L);
        // The search is given no area (null), which is why its details later show the area as
        // unavailable.
        SearchInfo search = new SearchInfo(searchInputs, new SearchGenerationParameters(), null, UUID.randomUUID(), 0.2);
        // The searches file is a JSON object whose searches array holds the one serialized search.
        Files.write(new File(folder, "searches/searches.json").toPath(), ("{\"searches\": ["
                + OsppreObjectMapper.getInstance().writeValueAsString(search) + "]}").getBytes(StandardCharsets.UTF_8));
        LostPersonInstanceState.getState().addInstance(instance);
        // The instance must be current for the main panel's share button to act on it.
        LostPersonInstanceState.getState().setCurrentInstance(info.getId());

        // Share: the main panel's share button, then the contact's callsign.
        plugin.send(LostPersonInstanceReceiver.SHOW_MAIN_RECEIVER_ACTION);
        plugin.click(R.id.shareLPIButton);
        AlertDialog contacts = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Bravo must be the first contact offered; clicking item 0 shares to it.
        assertEquals("Bravo", contacts.getListView().getAdapter().getItem(0));
        shadowOf(contacts).clickOnItem(0);
        // Waits for the package to be built before the zip is checked.
        RunningPlugin.waitForDownloads();
        File zip = new File(mv.packageDir(), uuid + ".zip");
        assertTrue(zip.isFile());

        // The package reaches a device that does not know the instance: the host imports it.
        LostPersonInstanceState.getState().removeInstance(LostPersonInstanceState.getState().getInstance(info.getId()));
        // Removing the instance stands for a receiving device that lacks it; the null check
        // confirms the removal took effect.
        assertNull(LostPersonInstanceState.getState().getInstance(info.getId()));
        AtomicReference<MissionPackageManifest> imported = new AtomicReference<>();
        // The callback stores the manifest it is handed; the wait below ends once it is set, and
        // the same manifest is broadcast later for deletion.
        new lt(plugin.activity, (context, result) -> imported.set(result.getManifest())).execute(zip.getPath());
        RunningPlugin.waitFor(() -> imported.get() != null, "import");
        // The import alone puts the instance back, before any answer to the prompt.
        assertNotNull(LostPersonInstanceState.getState().getInstance(info.getId()));
        // The prompt is taken as the newest dialog that is not the contacts dialog and is still
        // showing.
        RunningPlugin.waitFor(() -> ShadowAlertDialog.getLatestDialog() != contacts && ShadowAlertDialog.getLatestDialog().isShowing(),
                "question to open the shared instance");
        AlertDialog open = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("New LPI Available", String.valueOf(shadowOf(open).getTitle()));
        // The sender named is the device that shared the package.
        assertTrue(shadowOf(open).getMessage().toString().startsWith("User with callsign 'Rescue-1' shared"));
        // The positive button opens the instance, which the wait then sees as the current
        // instance.
        open.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RunningPlugin.idle();
        RunningPlugin.waitFor(() -> LostPersonInstanceState.getState().getCurrentInstance() != null
                && info.getId().equals(LostPersonInstanceState.getState().getCurrentInstance().getUUID()), "instance opened");
        // Lets work started by opening the instance finish before the searches list is shown.
        RunningPlugin.waitForDownloads();
        // The searches list shows the search: a row of two cells under the two headers.
        plugin.send(ViewSearchesDropDown.SHOW_SEARCHES_ACTION);
        assertEquals(4, ((ViewGroup) plugin.view(R.id.searchesTable)).getChildCount());
        // Tapped, the search, which has no search area, shows its details.
        ((ViewGroup) plugin.view(R.id.searchesTable)).getChildAt(2).performClick();
        // The details must show the area as unavailable, matching the null area the search was
        // given.
        assertTrue(shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString().contains("Search Area:  Unavailable"));

        // The host deletes the package.
        AtakBroadcast.getInstance().sendBroadcast(new Intent("com.galdetix.android.missionpackage.MISSIONPACKAGE_DELETE")
                .putExtra("MissionPackageManifest", imported.get()));
        // Idling lets the delete broadcast be handled before the instance is looked up.
        RunningPlugin.idle();
        assertNull(LostPersonInstanceState.getState().getInstance(info.getId()));
    }
}
