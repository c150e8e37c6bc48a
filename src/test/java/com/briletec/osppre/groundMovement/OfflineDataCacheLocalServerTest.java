/*
 * A local data server is started on a free port from stubs/localdata before the tests and stopped
 * after them, and it serves land-cover, elevation and river-way endpoints under one base URL. Each
 * test builds an offline cache into a temporary directory, checks the cell files it wrote, and
 * loads area data back through a second OfflineDataCache that names the layers to read.
 */
package com.briletec.osppre.groundMovement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.RiverNetworkData;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.graphics.ArcGISDownloader;
import com.briletec.osppre.graphics.NLCDBLandcoverDownloader;
import com.briletec.osppre.graphics.RiverWayDownloaderImpl;
import com.briletec.osppre.graphics.raster_parser.GeotoolsRasterParser;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import localdata.LocalDataServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** An offline cache built from the local data server loads back into the core. */
public class OfflineDataCacheLocalServerTest {
    /**
     * Both fields are set in startServer and shared by both tests. base ends with "/" so that
     * endpoint paths can be appended directly.
     */
    private static LocalDataServer server;
    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new LocalDataServer(new File("stubs/localdata"));
        // Port 0 lets the system pick the port, and start returns the one in use.
        base = "http://localhost:" + server.start(0) + "/";
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void cacheBuiltFromServerLoadsBack() throws Exception {
        File dir = Files.createTempDirectory("cache").toFile();
        AreaDataManager adm = new AreaDataManager(new GeotoolsRasterParser());
        OfflineDataCache builder = new OfflineDataCache(adm);
        // Land cover, elevation and river ways are all downloaded from the local server into the
        // cache directory.
        builder.createDataCache(61.10, 61.15, -151.05, -150.95, dir, "National Land Cover Data Base",
                new NLCDBLandcoverDownloader(adm).getOrCreateDownloader(true, base + "geoserver/", "nlcd:land_cover", null),
                new ArcGISDownloader(base + "elevation/ImageServer/", adm), true,
                new RiverWayDownloaderImpl(base + "overpass/api/"), null, null);
        // This small area yields a single cell directory, 0-0, holding one file per layer.
        for (String f : new String[]{"ElevationLatLon.txt", "elevation.txt", "landcover.txt", "riverway_cell.txt"})
            assertTrue(f, new File(dir, "0-0/" + f).isFile());

        // The layer-name set decides which layers the reading cache loads.
        OfflineDataCache cache = new OfflineDataCache(dir, new HashSet<>(Arrays.asList("Landcover", "Elevation", "Riverway")), adm);
        AreaData area = cache.loadAreaDataFromCache(new BoundingBox(61.14, 61.11, -150.96, -151.04), "test", null);
        // the elevation grid holds 120 m at 61.2 N, 151.0 W and 100 m at 61.1 N: 105 m at 61.125 N
        assertEquals(105.0, area.getElevationData().getElevationMetersForLatLon(61.125, -151.0), 2.0);
        // the land cover grid point at 61.1 N, 151.0 W is woody wetland (90)
        assertEquals(90, area.getLandcoverData().getLandcoverCodeForLatLon(61.11, -151.0));
        // The river-way layer comes back as additional data under the same name it was requested
        // with.
        RiverNetworkData rivers = (RiverNetworkData) area.getAdditionalData("Riverway");
        assertTrue(rivers.getWayIdToNodeIds().containsKey("101"));
        // elevation alone loads from the same cache
        area = new OfflineDataCache(dir, Collections.singleton("Elevation"), adm)
                .loadAreaDataFromCache(new BoundingBox(61.14, 61.11, -150.96, -151.04), "test", null);
        assertEquals(105.0, area.getElevationData().getElevationMetersForLatLon(61.125, -151.0), 2.0);
    }

    @Test
    public void riverWaysOfSeveralCellsMergeOnTheirOwnPoints() throws Exception {
        File dir = Files.createTempDirectory("cache").toFile();
        AreaDataManager adm = new AreaDataManager(new GeotoolsRasterParser());
        // two cells a side, each cell its own reply of the river-way service
        new OfflineDataCache(adm).createDataCache(60.90, 61.30, -151.40, -150.60, dir, "National Land Cover Data Base",
                null, null, false, new RiverWayDownloaderImpl(base + "overpass/api/"), null, null);
        // 1-1 exists only if the area was split into a second row and a second column.
        assertTrue(new File(dir, "1-1/riverway_cell.txt").isFile());

        OfflineDataCache cache = new OfflineDataCache(dir, new HashSet<>(Collections.singletonList("Riverway")), adm);
        // The box sits just inside the outer edge of the four cells, so every cell's river ways
        // are read and merged.
        RiverNetworkData rivers = (RiverNetworkData) cache.loadAreaDataFromCache(new BoundingBox(61.29, 60.91, -150.61, -151.39), "test", null)
                .getAdditionalData("Riverway");
        // rivers.txt: way 101 (Big Creek) crosses three cells, way 103 (Slough) leaves it at its fifth point
        double[][] bigCreek = {{61.40, -151.45}, {61.30, -151.30}, {61.22, -151.15}, {61.15, -151.00}, {61.08, -150.90}, {61.00, -150.78}, {60.92, -150.70}};
        double[][] slough = {{61.08, -150.90}, {61.05, -151.05}, {61.00, -151.20}};
        // Each way must come out with exactly its listed points in order, with no point repeated
        // where cells overlap. Slough begins on Big Creek's fifth point, 61.08 N, 150.90 W.
        assertWayRunsThrough(rivers, "101", bigCreek);
        assertWayRunsThrough(rivers, "103", slough);
    }

    /**
     * First the node count must match. Then each node id is looked up in the node map and compared
     * in position to 1e-9 degrees.
     */
    private static void assertWayRunsThrough(RiverNetworkData rivers, String way, double[][] points) {
        List<String> nodes = rivers.getWayIdToNodeIds().get(way);
        assertEquals(way, points.length, nodes.size());
        for (int i = 0; i < points.length; i++) {
            LatLonGeo node = rivers.getNodesToLatLon().get(nodes.get(i));
            assertEquals(way + " point " + i, points[i][0], node.getLatDeg(), 1e-9);
            assertEquals(way + " point " + i, points[i][1], node.getLonDeg(), 1e-9);
        }
    }
}
