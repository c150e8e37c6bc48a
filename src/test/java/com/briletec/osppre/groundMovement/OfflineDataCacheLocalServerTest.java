package com.briletec.osppre.groundMovement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.RiverNetworkData;
import com.briletec.osppre.graphics.ArcGISDownloader;
import com.briletec.osppre.graphics.NLCDBLandcoverDownloader;
import com.briletec.osppre.graphics.RiverWayDownloaderImpl;
import com.briletec.osppre.graphics.raster_parser.GeotoolsRasterParser;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import localdata.LocalDataServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** B1: an offline cache built from the local data server loads back into the core. */
public class OfflineDataCacheLocalServerTest {
    private static LocalDataServer server;
    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new LocalDataServer(new File("stubs/localdata"));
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
        builder.createDataCache(61.10, 61.15, -151.05, -150.95, dir, "National Land Cover Data Base",
                new NLCDBLandcoverDownloader(adm).getOrCreateDownloader(true, base + "geoserver/", "nlcd:land_cover", null),
                new ArcGISDownloader(base + "elevation/ImageServer/", adm), true,
                new RiverWayDownloaderImpl(base + "overpass/api/"), null, null);
        for (String f : new String[]{"ElevationLatLon.txt", "elevation.txt", "landcover.txt", "riverway_cell.txt"})
            assertTrue(f, new File(dir, "0-0/" + f).isFile());

        OfflineDataCache cache = new OfflineDataCache(dir, new HashSet<>(Arrays.asList("Landcover", "Elevation", "Riverway")), adm);
        AreaData area = cache.loadAreaDataFromCache(new BoundingBox(61.14, 61.11, -150.96, -151.04), "test", null);
        // the elevation grid holds 120 m at 61.2 N, 151.0 W and 100 m at 61.1 N: 105 m at 61.125 N
        assertEquals(105.0, area.getElevationData().getElevationMetersForLatLon(61.125, -151.0), 2.0);
        // the land cover grid point at 61.1 N, 151.0 W is woody wetland (90)
        assertEquals(90, area.getLandcoverData().getLandcoverCodeForLatLon(61.11, -151.0));
        RiverNetworkData rivers = (RiverNetworkData) area.getAdditionalData("Riverway");
        assertTrue(rivers.getWayIdToNodeIds().containsKey("101"));
    }
}
