/*
 * Exercises the archive side of the instance list. Archiving must remove an instance from the
 * loaded state, and the list must offer it back for restore, which then selects it. A failed
 * archive must leave the instance loaded, and a restore that loads nothing must be reported by a
 * toast. Archives whose manifest lacks a parseable uid must be left off the list. The helper
 * builds bare archives holding only a manifest, so list and restore are tested without a real
 * instance behind them.
 */
package talvator.OSPPRE;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bbn.landsar.geospatial.BoundingBox;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.LostPersonInfo;
import com.galdetix.android.landsar.R;
import com.galdetix.android.landsar.utils.LostPersonInstanceInfo;
import com.galdetix.android.landsar.utils.LostPersonInstanceState;
import com.galdetix.android.landsar.utils.MissionPackageUtils;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * An archived instance is listed and restored from the instance list, then selected. Archiving
 * removes the instance's model data on the store's executor, which the plug-in's stop ends, so this
 * test has a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "talvator.OSPPRE.ArchivedInstanceJobTest")
public class ArchivedInstanceJobTest {
    private RunningPlugin plugin;

    @Before
    public void start() {
        plugin = new RunningPlugin();
    }

    @After
    public void stop() {
        plugin.stop();
    }

    @Test
    public void archivedInstanceIsListedAndRestored() throws Exception {
        LostPersonInfo info = new LostPersonInfo();
        info.setId(UUID.randomUUID());
        info.setAreaDataid(UUID.randomUUID());
        info.setName("Canyon");
        info.setCenter(new LatLonGeo(61.12, -151.0));
        info.setBoundingBox(new BoundingBox(61.14, 61.10, -150.95, -151.05));
        info.setStartTime(System.currentTimeMillis() - 3_600_000L);
        // The package files go in a directory named by the instance id, so archiving can find
        // them.
        RunningPlugin.writePackageFiles(info, new File(MissionPackageUtils.DATA_PACAKGE_FILES_LOCATION + info.getId()));
        LostPersonInstanceInfo canyon = new LostPersonInstanceInfo(info, System.currentTimeMillis(), "# no distributions yet", null, null, null);
        LostPersonInstanceState.getState().addInstance(canyon);
        // Archived as the list's archive button does it for each ticked instance (the button then restarts the host).
        AtomicBoolean archived = new AtomicBoolean();
        // The assertion that follows holds only if the callback has run by the time archiveLPI
        // returns.
        LostPersonInstanceState.getState().archiveLPI(canyon, done -> archived.set(done));
        assertTrue(archived.get());
        // Archiving unloads the instance, so only the archive list can bring it back.
        assertFalse(LostPersonInstanceState.getState().containsInstance(info.getId()));

        plugin.send(LostPersonListDropDown.ACTION_SHOW);
        assertTrue(plugin.listCell("Canyon") != null);
        plugin.click(R.id.restoreArchiveBtn);
        // The restore completes off the test thread, so the selection is polled for rather than
        // checked once.
        RunningPlugin.waitFor(() -> LostPersonInstanceState.getState().getCurrentInstance() != null
                && info.getId().equals(LostPersonInstanceState.getState().getCurrentInstance().getUUID()), "the restored instance selected");
        assertTrue(plugin.shown() instanceof LostPersonInstanceReceiver);
    }

    @Test
    public void anInstanceWhosePackageFailsToBuildStaysLoaded() throws Exception {
        // Its time mapping names a distribution that is not on the device, so its package cannot be built.
        LostPersonInstanceInfo butte = RunningPlugin.addInstance("Butte");
        RunningPlugin.writePackageFiles(butte.getLostPersonInfo(), new File(MissionPackageUtils.DATA_PACAKGE_FILES_LOCATION + butte.getUUID()));
        // Starting at true means the later assertFalse shows that the callback really reported
        // failure, not merely that it never ran.
        AtomicBoolean archived = new AtomicBoolean(true);
        LostPersonInstanceState.getState().archiveLPI(butte, done -> archived.set(done));
        // Removes any archive file the failed attempt left under this instance's id, so the
        // directory the list reads holds nothing from this test.
        new File(android.os.Environment.getExternalStorageDirectory() + "/atak/com.galdetix.android.landsar/archivedLPIs/" + butte.getUUID() + ".zip").delete();
        assertFalse(archived.get());
        assertTrue(LostPersonInstanceState.getState().containsInstance(butte.getUUID()));
    }

    @Test
    public void aRestoreThatLoadsNoInstanceIsReported() throws Exception {
        // An archive whose package holds none of the instance's files.
        File archive = writeArchive(UUID.randomUUID().toString(), "Gulch");

        plugin.send(LostPersonListDropDown.ACTION_SHOW);
        android.view.View name = plugin.listCell("Gulch");
        android.view.ViewGroup table = (android.view.ViewGroup) name.getParent();
        // In the list's table, the row's restore control sits two children after the name cell: a
        // name at index k puts the button's cell at k + 2.
        table.getChildAt(table.indexOfChild(name) + 2).findViewById(R.id.restoreArchiveBtn).performClick();
        // The restore reports its result asynchronously, so the latest toast is polled until it
        // shows the failure text.
        RunningPlugin.waitFor(() -> "Error selecting lost person instance; not found".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()),
                "the failed restore reported");
        archive.delete();
    }

    @Test
    public void anArchiveWithoutAValidUidIsLeftOutOfTheList() throws Exception {
        // Both Mesa archives have no usable uid, one with none at all and one with a value that is
        // not a UUID.
        File noUid = writeArchive(null, "Mesa");
        File badUid = writeArchive("mesa-1", "Mesa");
        File gulch = writeArchive(UUID.randomUUID().toString(), "Gulch");
        plugin.send(LostPersonListDropDown.ACTION_SHOW);
        assertTrue(plugin.listCell("Gulch") != null);
        // Gulch, whose uid is a random UUID, is listed, so Mesa's absence comes from the uid check
        // and not from archives being skipped altogether.
        assertTrue(plugin.listCell("Mesa") == null);
        noUid.delete();
        badUid.delete();
        gulch.delete();
    }

    /** An archive holding only a manifest with the given uid (none when null) and name. */
    private static File writeArchive(String uid, String name) throws Exception {
        com.galdetix.android.missionpackage.file.MissionPackageManifest manifest = new com.galdetix.android.missionpackage.file.MissionPackageManifest();
        if (uid != null) {
            // With a uid, the manifest is created through that call and then has the uid set in
            // its configuration; without one, an empty manifest is kept.
            manifest = atak.core.mv.a(uid, true, false, com.galdetix.android.landsar.state.MissionPackageListener.NEW_MISSION_PACKAGE_INTENT);
            manifest.getConfiguration().setParameter("uid", uid);
        }
        // The list shows this name, which is how listCell finds an archive's row.
        manifest.getConfiguration().setParameter("lpiName", name);
        java.io.StringWriter xml = new java.io.StringWriter();
        new org.simpleframework.xml.core.Persister().write(manifest, xml);
        // The file name is random and unrelated to the uid, so only the manifest tells the list
        // which instance the archive is.
        File archive = new File(android.os.Environment.getExternalStorageDirectory() + "/atak/com.galdetix.android.landsar/archivedLPIs/" + UUID.randomUUID() + ".zip");
        // The archive directory may not exist yet in a fresh sandbox.
        archive.getParentFile().mkdirs();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(archive))) {
            // The archive's only entry is the manifest, stored under the name the manifest class
            // expects.
            zip.putNextEntry(new java.util.zip.ZipEntry(com.galdetix.android.missionpackage.file.MissionPackageManifest.MANIFEST_ENTRY));
            zip.write(xml.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        return archive;
    }
}
