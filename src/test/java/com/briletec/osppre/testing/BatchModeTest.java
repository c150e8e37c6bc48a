/*
 * Runs the batch scenario path end to end and checks movement models against a small copied area.
 * One test writes the run's settings as Properties that point at files copied into a temporary
 * base folder. It validates and executes a BatchMode run, then counts the PNG images in the KMZ it
 * draws. The other tests load the same copied area through an AreaDataManager and drive the
 * fleeing, rendezvous and stationary models directly, with fixed random seeds. copyArea comes
 * first in each test, because loading writes into the area folder.
 */
package com.briletec.osppre.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bbn.landsar.ScheduleManager;
import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.RendezvousSite;
import com.bbn.landsar.geospatial.Waypoint;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.groundMovement.MultiScenarioState;
import com.briletec.osppre.api.groundMovement.movementModel.DesertRendezvousModelCore;
import com.briletec.osppre.api.groundMovement.movementModel.MountainFleeingModelCore;
import com.briletec.osppre.api.groundMovement.movementModel.MovementModelParameters;
import com.briletec.osppre.api.groundMovement.movementModel.StationaryMovementModelCore;
import com.briletec.osppre.api.path.PathBuilder;
import com.briletec.osppre.graphics.raster_parser.GeotoolsRasterParser;
import com.briletec.osppre.groundMovement.AreaDataManager;
import com.briletec.osppre.intelReports.FileIntelReport;
import com.briletec.osppre.isolatedPerson.IsolatedPersonParameters;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Collections;
import java.util.Properties;
import java.util.Random;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A properties file drives a scenario run over small area data; its distributions are drawn. */
public class BatchModeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void runsScenarioFromPropertiesAndDrawsIt() throws Exception {
        // Each test gets a fresh temporary base folder, and every file named in the properties
        // below is resolved relative to it.
        File base = tmp.newFolder("base");
        Path area = copyArea(base);
        // The intel report and rendezvous sites are copied under the short names that the
        // properties then use.
        Files.copy(new File("src/test/resources/batch/intelReport.txt").toPath(), base.toPath().resolve("lkp.txt"));
        Files.copy(new File("src/test/resources/batch/rendezvousSites.txt").toPath(), base.toPath().resolve("sites.txt"));

        Properties props = new Properties();
        // The trailing separator lets the relative names below be appended straight onto the base
        // path.
        props.setProperty("baseDir", base.getAbsolutePath() + File.separator);
        props.setProperty("areaDataDir", "area");
        props.setProperty("landCoverType", "National Land Cover Data Base");
        props.setProperty("intelReportFile", "lkp.txt");
        props.setProperty("rendezvousSitesFile", "sites.txt");
        // A 1 hour interval up to 2 hours gives reporting times of 0, 1 and 2 h, which is why
        // three images are expected below.
        props.setProperty("reportingIntervalHrs", "1");
        props.setProperty("endTimeHrs", "2");
        // The motion model is picked by its display name, not by a class.
        props.setProperty("motionModel", "Person does not move");

        // BatchMode stores the loaded area data under its own directory; the drawer finds it there.
        AreaDataManager manager = new AreaDataManager(new GeotoolsRasterParser());
        // The manager is pointed at the copied area folder, so the run reads and writes there and
        // not in the shared test resources.
        manager.setAreaDataDirectory(area.toFile());
        BatchMode batchMode = new BatchMode(manager, props);
        // The order is validation, then execution, then drawing, which draws from the executed
        // run.
        batchMode.validateProperties();
        batchMode.execute();
        File kmz = new File(base, "scenario.kmz");
        // The KMZ is written inside the base folder, so it goes away with the temporary folder.
        batchMode.drawKML(kmz.getAbsolutePath());

        int images = 0;
        String doc = null;
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(kmz))) {
            // getNextEntry returns null after the last entry, which ends the loop; readAllBytes
            // then reads only the current entry's bytes.
            for (ZipEntry e; (e = zip.getNextEntry()) != null;) {
                if (e.getName().endsWith(".png"))
                    images++;
                if (e.getName().equals("doc.kml"))
                    doc = new String(zip.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        // Start, +1 h and +2 h.
        assertTrue("images: " + images, images == 3);
        // doc.kml must have been found, since doc is still null otherwise and this line throws; it
        // must hold both a ground overlay and a placemark.
        assertTrue(doc.contains("<GroundOverlay>") && doc.contains("<Placemark>"));
    }

    /**
     * The models BatchMode names "Fleeing hiker with map" (also the rendezvous models' fallback) and
     * "Lost hiker with waypoints and destination" make paths that leave the start.
     */
    @Test
    public void fleeingAndWaypointModelPathsLeaveTheStart() throws Exception {
        AreaDataManager manager = new AreaDataManager(new GeotoolsRasterParser());
        AreaData areaData = manager.loadAreaData(copyArea(tmp.newFolder("base")).toFile(), "Area name",
                "National Land Cover Data Base");
        // the manager finds the loaded area again by its id, as the drawer does
        assertTrue(areaData.getBoundingBox().equals(manager.loadAreaData(areaData.getId()).getBoundingBox()));
        // the fleeing distances fit the small area
        MovementModelParameters params = new MovementModelParameters();
        // Fleeing distances run from 2 to 4 km; the assertion below allows 100 m either side, so
        // 1.9 to 4.1 km.
        params.setDefaultMinDistMeters(2e3);
        params.setDefaulMaxDistMeters(4e3);
        LatLonGeo start = new LatLonGeo(35.30, -111.80);
        // Random(1) fixes the seed, so the path and the measured distance come out the same on
        // every run.
        PathBuilder path = new MountainFleeingModelCore(areaData, manager).generatePath(new Random(1), start, areaData, params);
        double distance = start.getDistanceTo(path.getLastPoint());
        assertTrue("fled " + distance + " m", distance > 1.9e3 && distance < 4.1e3);

        // With one rendezvous site and one waypoint set, the path is expected to pass through the
        // waypoint itself and to end away from the start.
        DesertRendezvousModelCore waypoints = new DesertRendezvousModelCore(areaData, manager);
        waypoints.setRendezvousSites(Collections.singletonList(new RendezvousSite(new LatLonGeo(35.30, -111.70))));
        LatLonGeo waypoint = new LatLonGeo(35.33, -111.78);
        waypoints.setWaypoints(Collections.singletonList(new Waypoint(waypoint, "saddle")));
        path = waypoints.generatePath(new Random(1), start, areaData, params);
        // The waypoint must be among the path's points, compared with LatLonGeo equality.
        assertTrue(Arrays.asList(path.getPoints()).contains(waypoint));
        assertTrue(start.getDistanceTo(path.getLastPoint()) > 0);
    }

    /** BatchMode writes its loaded area data into the area data directory, so each run gets a copy. */
    private static Path copyArea(File base) throws Exception {
        // The copy goes into base/area, matching the areaDataDir property used in the batch test.
        Path area = new File(base, "area").toPath();
        Files.createDirectories(area);
        // Only plain files are copied and subfolders are skipped; REPLACE_EXISTING lets a second
        // copy into the same folder succeed.
        for (File f : new File("src/test/resources/AreaData/Flagstaff").listFiles())
            if (f.isFile())
                Files.copy(f.toPath(), area.resolve(f.getName()), StandardCopyOption.REPLACE_EXISTING);
        return area;
    }

    /** A new movement schedule re-walks the scenario's paths and keeps one sample per path. */
    @Test
    public void newMovementScheduleKeepsTheScenarioSamples() throws Exception {
        AreaDataManager manager = new AreaDataManager(new GeotoolsRasterParser());
        AreaData areaData = manager.loadAreaData(copyArea(tmp.newFolder("base")).toFile(), "Area name",
                "National Land Cover Data Base");
        FileIntelReport report = new FileIntelReport(0L, "Test file report", new File("src/test/resources/batch/intelReport.txt"));
        report.setStartingPoints();
        // The scenario state is keyed by the area data's id, the same id the manager can load
        // again.
        MultiScenarioState state = new MultiScenarioState(areaData.getId(), new StationaryMovementModelCore(areaData, manager));
        // A continuous schedule, default movement parameters and start time 0 give the baseline
        // set of samples.
        state.addScenarioFromIntelReport(report, ScheduleManager.getOrCreateScheduleForTimeZone(
                ScheduleManager.StandardSchedule.Continuous, TimeZone.getDefault()), areaData,
                MovementModelParameters.getDefaultInstance(), new IsolatedPersonParameters(), 0L);
        int samples = state.getScenario().getSamples().size();
        assertTrue(samples > 0);

        // Switching every scenario to the Day schedule re-walks the paths; the sample count must
        // stay the same.
        state.setMovementScheduleForAllScenarios(ScheduleManager.getOrCreateScheduleForTimeZone(
                ScheduleManager.StandardSchedule.Day, TimeZone.getDefault()), areaData);
        assertEquals(samples, state.getScenario().getSamples().size());
    }
}
