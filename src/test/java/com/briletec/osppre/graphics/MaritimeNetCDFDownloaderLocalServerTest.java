package com.briletec.osppre.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.Velocity2d;

import java.io.File;
import java.nio.file.Files;
import java.time.Instant;
import java.time.temporal.ChronoUnit;

import localdata.LocalDataServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** A currents subset for a time and area, found through the catalogue, loads into the core's current data. */
public class MaritimeNetCDFDownloaderLocalServerTest {
    private static LocalDataServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new LocalDataServer(new File("stubs/localdata"));
        int port = server.start(0);
        System.setProperty("osppre.currents.catalog", "http://localhost:" + port + "/thredds/catalog/currents/runs/catalog.xml");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void currentsSubsetLoads() throws Exception {
        long start = Instant.now().truncatedTo(ChronoUnit.HOURS).toEpochMilli();
        BoundingBox box = new BoundingBox(61.2, 61.0, -150.6, -150.8);
        OceanCurrentDataSet data = new MaritimeNetCDFDownloader(12)
                .getDataForLocationAndTime(box, start, 6, Files.createTempDirectory("currents").toFile());

        // the service's grid: every 0.04 degrees inside the box
        assertEquals(6, data.getLatitudeValues().length);
        assertEquals(6, data.getLongitudeValues().length);
        assertTrue(data.getEarliestTime() >= start - 3 * 3600000L && data.getLatestTime() <= start + 6 * 3600000L);
        // at 61.0 N, 150.6 W the grid's u 0.20/0.30 and v 0.50/0.45 (61.1/60.8 N) give 0.2333 and 0.4833 m/s,
        // scaled by the tide at each step
        int lat = java.util.Arrays.binarySearch(data.getLatitudeValues(), 61.0);
        int lon = java.util.Arrays.binarySearch(data.getLongitudeValues(), -150.6);
        long t = data.getEarliestTime();
        Velocity2d v = data.getTimeBasedData().get(t)[lat][lon];
        double tide = Math.cos(2 * Math.PI * (t / 3600000.0) / 12.42);
        assertEquals(0.2333 * tide, v.getEast(), 1e-3);
        assertEquals(0.4833 * tide, v.getNorth(), 1e-3);
    }
}
