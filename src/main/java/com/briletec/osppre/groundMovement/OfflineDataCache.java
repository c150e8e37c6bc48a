/*
 * Builds and reads an on-disk cache of gridded landcover, elevation and riverway data.
 * createDataCache splits a lat/lon box into numbered "col-row" sub-directories.
 * downloadSubdirectoryDataWithProgress fills each one with a bounds file, two text grids with
 * six-line headers, PNG previews and optional riverway data, while top-level files record the
 * landcover metadata and type. The file-reading constructor scans such a directory, turns each
 * sub-directory into a DirInfo kept in the two-level sorted map dirInfoHash, and derives
 * cacheBoundingBox and a bounds KML file. loadAreaDataFromCache finds the sub-directories covering
 * a requested box by binary search, loads their grids on a three-thread pool, resamples them row
 * by row, and hands the results to an AreaDataBuilder.
 */
package com.briletec.osppre.groundMovement;

import com.bbn.landsar.geospatial.AbstractElevationData;
import com.bbn.landsar.geospatial.AbstractLandCoverData;
import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.AreaDataBuilder;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.LandCoverMetaData;
import com.bbn.landsar.geospatial.RiverNetworkData;
import com.bbn.landsar.geospatial.data_downloader.AdditionalData;
import com.bbn.landsar.geospatial.data_downloader.DataDownloader;
import com.briletec.osppre.api.groundMovement.ElevationDownloader;
import com.briletec.osppre.api.groundMovement.RiverWayCell;
import com.briletec.osppre.graphics.AbstractLandcoverDownloader;
import com.briletec.osppre.graphics.CurrentDownloaderCallback;
import com.briletec.osppre.graphics.ImageUtils;
import com.briletec.osppre.graphics.KMLUtilities;
import com.briletec.osppre.graphics.NLCDBLandcoverDownloader;
import com.briletec.osppre.graphics.RiverWayDownloader;
import com.briletec.osppre.graphics.RiverWayDownloaderImpl;
import com.briletec.osppre.graphics.VISNAVLandcoverDownloader;
import com.briletec.osppre.graphics.raster_parser.GeotoolsRasterParser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Cache for persisting test data on disk (e.g. landcover elevation model)
 */
public class OfflineDataCache {

    /**
     * Name of the KML file at the cache root that holds the cache's bounding box; the constructor
     * writes it only when its scan finds no file of this name, and overwriteKMLBoundsFile and
     * getKMLBoundsFile use the same name.
     */
    public static final String BOUNDS_KML_FILENAME = "cacheBounds.kml";
    /**
     * Shared by the download and load paths. createDataCache creates it when a riverway downloader
     * is given, and each later downloadSubdirectoryDataWithProgress call downloads riverway data
     * only while it is non-null; when loading with "Riverway" included, the constructor or the
     * first DirInfo creates it.
     */
    protected RiverWayDataCache riverWayDataCache = null;
    private static final Logger LOGGER = LoggerFactory.getLogger(OfflineDataCache.class);
    /**
     * Base URL of the Overpass API that main hands to the riverway downloader; the system property
     * osppre.overpass.url replaces the default.
     */
    private static final String OVERPASS_API_URL = System.getProperty("osppre.overpass.url", "https://overpass-api.de/api/");
    /**
     * Top-level file whose first line holds the landcover type string; writeLandCoverTypeFile
     * writes it and the constructor reads it back through getLandcoverTypeFromFile.
     */
    public static final String LandcoverTypeFilename = "landcovertype.txt";
    // default color of the cache bounding box written to the bounds KML file (see BOUNDS_KML_FILENAME)
    private static final String CIDER_ORANGE = "FF2B367B3";

    /**
     * Default data cell size. Each dimension of the landcover and elevation data will be divided by this
     * to find the total # of cells needed, this will be balanced with the {@link #maxCellsPerSide}.
     */
    public static double cellSizeMeters = 30.0;
    /**
     * Approximate number of meters per degree of latitude
     */
    public static double metersPerDegree = 111111.11111111111;
    /**
     * Upper bound on cells along each side of one sub-directory. createDataCache divides the box's
     * extent in cells by it to choose how many sub-directories to make; 1024 cells of 30 m cover
     * about 30.7 km per side. It is also passed to the fallback ElevationData in
     * downloadSubdirectoryDataWithProgress.
     */
    public static int maxCellsPerSide = 1024;

    /**
     * Running bounds of the whole cache. They start at opposite infinities so that the first
     * sub-directory's bounds replace them through Math.min and Math.max in the constructor; with
     * no sub-directory they stay infinite.
     */
    double minLat = Double.POSITIVE_INFINITY;
    double maxLat = Double.NEGATIVE_INFINITY;
    double minLon = Double.POSITIVE_INFINITY;
    double maxLon = Double.NEGATIVE_INFINITY;
    /**
     * lon index of the directory most recently found by findDir
     */
    int startingLonIndex = 0;
    /**
     * Root directory scanned by the file-reading constructor, and the place where the bounds KML
     * file is written.
     */
    File cacheDir;

    /**
     * Type string matched by createLandCoverData and used to look up or register metadata; it
     * keeps the NLCDB default unless the type file is found.
     */
    String landcoverType;
    //outer key is longitude, inner key is latitude
    SortedMap<Integer, NavigableMap<Integer, DirInfo>> dirInfoHash;
    /**
     * Metadata loaded from landcoverMetadata.txt or, when that file is absent, the default for
     * landcoverType; loadAreaDataFromCache uses it when the caller passes null.
     */
    LandCoverMetaData landCoverMetadata;
    /**
     * Union of all sub-directory bounds, set at the end of the file-reading constructor;
     * loadAreaDataFromCache rejects or degrades any request this box does not contain.
     */
    protected BoundingBox cacheBoundingBox;
    private final AreaDataManager areaDataManager;
    //area data types to load from the cache (e.g. Landcover, Elevation, Riverway)
    private Set<String> areaDataToInclude;

    /**
     * Instance for writing caches only: cacheDir, dirInfoHash, areaDataToInclude and
     * cacheBoundingBox stay null, so the load methods need an instance made by one of the
     * file-reading constructors.
     */
    public OfflineDataCache(AreaDataManager areaDataManager) {
        this.areaDataManager = areaDataManager;
    }

    /**
     * @param lat     find the index of which record contains the latitude            coordinate
     * @param listRef reference to the list of DirInfo records to search
     * @return the index of the record that contains the given latitude or -1 if none    found
     */
    private int binarySearchOnLat(int low, int high, double lat, NavigableMap<Integer, DirInfo> listRef) {

        // Recursive binary search over the inner map's integer keys, which must run without gaps
        // from low to high and rise in latitude. Each step tests the middle record with xInDir and
        // moves to higher keys when lat lies north of that record's maxLat, otherwise to lower
        // keys. Example: keys 0..3, lat in record 2: med=1, lat is above its maxLat, search 2..3,
        // med=2, found.
        if (high >= low) {
            int med = (high - low) / 2 + low;
            if (listRef.get(med).xInDir(lat)) {
                return med;
            } else if (listRef.get(med).xGreater(lat)) {
                return binarySearchOnLat(med + 1, high, lat, listRef);
            } else {
                return binarySearchOnLat(low, med - 1, lat, listRef);
            }
        }

        return -1;

    }

    private int binarySearchOnLon(int low, int high, double lon) {

        // Same search over the outer keys, which must also be consecutive. Each step tests only
        // the first record (lowest inner key) of the middle column with yInDir and yGreater, so
        // all records in a column are taken to share that record's longitude bounds.
        if (high >= low) {
            int med = (high - low) / 2 + low;
            if (dirInfoHash.get(med).entrySet().iterator().next().getValue().yInDir(lon)) {
                return med;
            } else if (dirInfoHash.get(med).entrySet().iterator().next().getValue().yGreater(lon)) {
                med++;
                return binarySearchOnLon(med, high, lon);
            } else {
                med--;
                return binarySearchOnLon(low, med, lon);
            }
        }
        return -1;
    }

    private ImageBasedLandCoverData createLandCoverData(double minLatDeg, double maxLatDeg, double minLonDeg, double maxLonDeg, int numLat,
                                                        int numLon, LandCoverMetaData metaData) {
        // The landcover class is picked from the type string read from the cache's type file; any
        // other string is logged and yields null.
        switch (landcoverType) {
            case "National Land Cover Data Base":
                return new NLCDBLandCoverData(minLatDeg, maxLatDeg, minLonDeg, maxLonDeg, numLat, numLon, metaData);
            case "VISNAV":
                return new VisnavLandCoverData(minLatDeg, maxLatDeg, minLonDeg, maxLonDeg, numLat, numLon, metaData);
            default:
                LOGGER.error("Unrecognized landcover type: {}", landcoverType);
                return null;
        }
    }

    /**
     * Given a boundary point on the globe, finds the earliest directory,
     * that matches the longitude and latitude. If there is no matching directory,
     * an IllegalArgumentException is thrown. Otherwise, it returns the matching directory
     *
     * @param lat
     * @param lon
     * @return
     * @throws IllegalArgumentException
     */
    private DirInfo findDir(double lat, double lon) throws IllegalArgumentException {
        if (dirInfoHash.size() == 0) {
            LOGGER.error("Could not find directory that contains {}, {}. DirInfoHash is empty!", lat, lon);
        }
        // The outer search range is firstKey through firstKey+size-1, which covers the map only
        // when the outer keys are consecutive integers.
        int lonIndexMin = dirInfoHash.firstKey();

        // A point on a longitude edge shared by two columns matches whichever column the search
        // reaches first, because yInDir is inclusive at both ends.
        int listRef = binarySearchOnLon(lonIndexMin, lonIndexMin + (dirInfoHash.size() - 1), lon);

        if (listRef == -1) {
            String message = "Could not find directory that contains longitude " + lon;
            LOGGER.error(message);
            throw new IllegalArgumentException(message);
        }
        NavigableMap<Integer, DirInfo> tempRef = dirInfoHash.get(listRef);
        // The inner search works the same way on the chosen column's latitude records, from that
        // column's own first key.
        int minLatIndex = dirInfoHash.get(listRef).firstKey();


        int curPos = binarySearchOnLat(minLatIndex, minLatIndex + (dirInfoHash.get(listRef).size() - 1), lat, tempRef);


        if (curPos == -1) {
            String message = "Could not find directory that contains latitude" + lat + ".";
            LOGGER.error(message);
            throw new IllegalArgumentException(message);
        }

        DirInfo returnVal = tempRef.get(curPos);
        return returnVal;
    }

    /**
     * Read in the landcover type from a text file (singular word on a line)
     */
    private String getLandcoverTypeFromFile(File f) {
        // Only the first line is read. A read failure falls back to the NLCDB type string, so
        // loading continues with that type's default metadata.
        try (BufferedReader br = new BufferedReader(new FileReader(f))) {
            return br.readLine();
        } catch (IOException e) {
            LOGGER.error("unable to read from file: {}", f);
            return "National Land Cover Data Base";
        }
    }

    /**
     * Per-row helper that remembers the last DirInfo used, so consecutive points along a row skip
     * findDir while they stay inside the same sub-directory. Each fillCacheRowData call makes its
     * own instance, so the remembered record is not shared between rows.
     */
    class DataCacheRow {

        /**
         * Record that served the previous point; null until the first landcover lookup.
         */
        DirInfo dirInfoUsed = null;

        /**
         * Returns -9999, the NODATA value written in the grid headers, until
         * getLandCoverForLocation has chosen a DirInfo. It reads from whichever record the latest
         * landcover lookup selected, so for each point the landcover call must come first, as
         * fillCacheRowData does.
         */
        int getElevationForLocation(double latDeg, double lonDeg) {
            int returnVal = -9999;
            if (dirInfoUsed == null) {
                return -9999;
            }
            returnVal = dirInfoUsed.getELevation(latDeg, lonDeg);
            return returnVal;
        }

        short getLandCoverForLocation(double latDeg, double lonDeg) {
            short returnVal = -1;
            DirInfo newDirInfo = null;
            if (dirInfoUsed != null) {
                // if "lastDirInfoUsed" is still valid, use it. Save the call to findDir()
                if (dirInfoUsed.pointInDir(latDeg, lonDeg)) {
                    newDirInfo = dirInfoUsed;
                } else {
                    newDirInfo = findDir(latDeg, lonDeg);
                    // Records the column key of the record found. The field belongs to the whole
                    // cache instance, and the rows filled in parallel all write it.
                    startingLonIndex = newDirInfo.lonName;
                }
            } else {
                newDirInfo = findDir(latDeg, lonDeg);
                startingLonIndex = newDirInfo.lonName;
            }
            if (newDirInfo == null) {
                return returnVal;
            }
            dirInfoUsed = newDirInfo;
            // The int code is narrowed to short, the type setLandcoverCodeForLatLon takes here.
            return (short) newDirInfo.getLandCoverCode(latDeg, lonDeg);
        }
    }

    /**
     * Fills one output row: for each column it samples landcover into landCoverData and elevation
     * into the elevation matrix at the same lat/lon. Rows are counted from the south, because
     * latDeg grows with row, while the matrix stores the north first, so row r lands at index
     * numLat-1-r. With numLat=100, southern row 0 goes to index 99.
     */
    private void fillCacheRowData(int numLon, double deltaLon, double minLonDeg, double latDeg, ImageBasedLandCoverData
            landCoverData, float[][] elevationGrid, int numLat, int row) {
        try {
            DataCacheRow cacheRow = new DataCacheRow();
            for (int col = 0; col < numLon; col++) {
                // Column 0 sits on the west edge, and column numLon-1 on the east edge when
                // deltaLon comes from GridInfo.
                double lon = minLonDeg + col * deltaLon;
                landCoverData.setLandcoverCodeForLatLon(latDeg, lon, cacheRow.getLandCoverForLocation(latDeg, lon));
                elevationGrid[numLat - 1 - row][col] = cacheRow.getElevationForLocation(latDeg, lon);
            }
        } catch (Exception e) {
            // An exception, such as findDir's IllegalArgumentException for a point outside every
            // sub-directory, ends only this row; it is handed to the thread's uncaught handler and
            // printed, and the other row tasks on the pool keep running.
            Thread t = Thread.currentThread();
            t.getUncaughtExceptionHandler().uncaughtException(t, e);
            e.printStackTrace();
        }
    }

    /**
     * One cache sub-directory: its numbered name, the lat/lon bounds from its bounds file, a
     * FileInfo whose grids are read on demand, and an optional riverway cell. As an inner class it
     * reads, and may create, the outer riverWayDataCache.
     */
    private class DirInfo {
        private RiverWayCell riverWayCell;
        public File dir;
        /**
         * Preferred bounds file name; readBoundsFile falls back to ElevationLatLon.txt, the name
         * downloadSubdirectoryDataWithProgress writes.
         */
        private String latLonBoundsFile = "LandcoverLatLon.txt";
        private String lcDataFileName = "landcover.txt";
        private String lcMetadataFileName = "landcoverMetadata.txt";
        private String elevDataFileName = "elevation.txt";
        /**
         * latName is the number before the dash in the directory name and lonName the number after
         * it. createDataCache names folders col-row, so the first number is the longitude column,
         * and dirInfoHash uses it as the outer key.
         */
        public int latName;
        public int lonName;
        /**
         * Inclusive bounds from readBoundsFile; the index maths in getELevation and
         * getLandCoverCode divides by their spans.
         */
        double minLat;
        double maxLat;
        double minLon;
        double maxLon;
        /**
         * Set by readBoundsFile once the bounds file has been read; it stays null if opening or
         * reading that file fails.
         */
        FileInfo fileInfo;
        private Set<String> areaDataToInclude;

        DirInfo(File dir, Set<String> areaDataToInclude) {
            this.dir = dir;

            // Parses names of the form "A-B". A directory name without a dash, or with non-numeric
            // parts, makes substring or parseInt throw, which aborts the constructor's scan.
            int separatorIndex = dir.getName().indexOf("-");
            int separatorLength = this.dir.getName().length();
            latName = Integer.parseInt(this.dir.getName().substring(0, separatorIndex));
            lonName = Integer.parseInt(this.dir.getName().substring(separatorIndex + 1, separatorLength));
            this.areaDataToInclude = areaDataToInclude;
            // Creating the cache here gives readBoundsFile an object to call readCellFromDisk on,
            // even when riverway.txt has not yet appeared in the directory listing.
            if (areaDataToInclude.contains("Riverway") && riverWayDataCache == null) {
                riverWayDataCache = new RiverWayDataCache();
            }
        }

        /**
         * Loads both grids on first use. Latitude then maps to the second array index and
         * longitude to the first, by linear scaling within this record's bounds.
         */
        public int getELevation(double latDeg, double lonDeg) {
            if (fileInfo.lcData == null) {
                fileInfo.readData();
            }

            // Index 0 is maxLat because rows were written north first. Example: minLat 40, maxLat
            // 41, 101 rows, lat 40.25 gives (0.75)*100 = 75. Math.round picks the nearest stored
            // sample, and the Math.min calls cap each index at the last sample.
            int xpos = (int) Math.round((((maxLat - latDeg) / (maxLat - minLat)) * (fileInfo.elData[0].length - 1)));
            int ypos = (int) Math.round((((lonDeg - minLon) / (maxLon - minLon)) * (fileInfo.elData.length - 1)));
            xpos = Math.min(xpos, fileInfo.elData[0].length - 1);
            ypos = Math.min(ypos, fileInfo.elData.length - 1);
            return fileInfo.elData[ypos][xpos];
        }

        /**
         * Gets the landcover type code at a particular latitude and longitude in the DirInfo object
         */
        public int getLandCoverCode(double latDeg, double lonDeg) {
            // Same mapping as getELevation, but applied to lcData and without loading, so the
            // grids must already be read through readLandcoverElevationData or an earlier
            // getELevation call.
            int xPos = (int) Math.round((((maxLat - latDeg) / (maxLat - minLat)) * (fileInfo.lcData[0].length - 1)));
            int yPos = (int) Math.round((((lonDeg - minLon) / (maxLon - minLon)) * (fileInfo.lcData.length - 1)));
            xPos = Math.min(xPos, fileInfo.lcData[0].length - 1);
            yPos = Math.min(yPos, fileInfo.lcData.length - 1);
            return fileInfo.lcData[yPos][xPos];
        }

        /**
         * Bounds are inclusive on every side, so a point on an edge shared with a neighbour counts
         * as inside both records.
         */
        boolean pointInDir(double latDeg, double lonDeg) {
            if (latDeg < minLat) return false;
            if (latDeg > maxLat) return false;
            if (lonDeg < minLon) return false;
            if (lonDeg > maxLon) return false;

            return true;
        }

        /**
         * Reads the bounds file to get minimum and maximum latitude and longitude and
         * initializes the data field for the {@link FileInfo} of the land cover and elevation file names.
         */
        void readBoundsFile() {
            // The bounds file is opened first, and an exception there skips the header read as
            // well.
            File boundsFile = new File(dir, latLonBoundsFile);
            if (!boundsFile.exists()) {
                //Fallback bounds file name
                boundsFile = new File(dir, "ElevationLatLon.txt");
            }
            try {
                BufferedReader br = new BufferedReader(new FileReader(boundsFile));
                String line = br.readLine();
                if (line != null) {
                    // The first line holds minLat,maxLat,minLon,maxLon separated by commas, the
                    // order downloadSubdirectoryDataWithProgress writes; an empty file leaves all
                    // four at 0.
                    String[] tokens = line.split(",");
                    minLat = Double.parseDouble(tokens[0]);
                    maxLat = Double.parseDouble(tokens[1]);
                    minLon = Double.parseDouble(tokens[2]);
                    maxLon = Double.parseDouble(tokens[3]);
                }
                br.close();
                // Only the grid header is read here, giving ncols and nrows. The cell values are
                // read by readData only when a load touches this directory.
                fileInfo = new FileInfo(new File(dir, lcDataFileName), new File(dir, elevDataFileName));
                //if neither landcover nor elevation is included we don't need the header
                if (areaDataToInclude.contains("Landcover") || areaDataToInclude.contains("Elevation"))
                    fileInfo.readHeader();
            } catch (IOException e) {
                // An I/O failure, including an empty landcover file, is printed and leaves
                // whatever had been read so far; the constructor then continues with the next
                // directory.
                e.printStackTrace();
            }
            if (areaDataToInclude.contains("Riverway"))
                riverWayCell = riverWayDataCache.readCellFromDisk(dir);
        }

        /**
         * The lcData null check means repeated calls from the loading pool read the files only
         * once.
         */
        public void readLandcoverElevationData() {
            if (fileInfo.lcData == null) {
                fileInfo.readData();
            }
        }

        /**
         * Inclusive latitude test used by binarySearchOnLat to accept a record.
         */
        boolean xInDir(double latDeg) {
            if (latDeg < minLat) return false;
            if (latDeg > maxLat) return false;

            return true;
        }

        boolean yInDir(double lonDeg) {
            if (lonDeg < minLon) return false;
            if (lonDeg > maxLon) return false;

            return true;
        }

        private RiverWayCell readRiverWayData() {
            return riverWayCell;
        }

        boolean xEqualMax(double lonMax) {
            return lonMax == maxLon;
        }

        /**
         * True when lat lies north of this record, which sends binarySearchOnLat to higher keys.
         */
        boolean xGreater(double lat) {
            return lat > maxLat;
        }


        boolean yEqualMax(double latMax) {
            return latMax == maxLat;
        }

        /**
         * True when lon lies east of this record, which sends binarySearchOnLon to higher keys.
         */
        boolean yGreater(double lon) {
            return lon > maxLon;
        }
    }

    /**
     * Header fields and lazily read cell values for one sub-directory's landcover and elevation
     * grids. Both grids share the header read from the landcover file, so the two files must have
     * the same size.
     */
    static class FileInfo {
        File elDataFile;
        File lcDataFile;
        int ncols;
        int nrows;
        double xllcorner;
        double yllcorner;
        double cellsize;
        String NODATA_value;
        int[][] lcData;
        int[][] elData;

        FileInfo(File lcDataFile, File elDataFile) {
            this.lcDataFile = lcDataFile;
            this.elDataFile = elDataFile;
        }

        public void readData() {
            int col;
            int row;

            // Arrays are indexed [column][row], that is [longitude][latitude], with row 0 the
            // first data line, which the writer makes the northern edge.
            lcData = new int[ncols][nrows];
            elData = new int[ncols][nrows];

            try (BufferedReader lcBr = new BufferedReader(new FileReader(lcDataFile));
                 BufferedReader elevBr = new BufferedReader(new FileReader(elDataFile))) {
                // skip the 6 header lines
                for (int c = 0; c < 6; c++) {
                    lcBr.readLine();
                    elevBr.readLine();
                }


                // Both files are read in lockstep, one line from each per row. A line that is
                // absent leaves that row at 0, and values are split on single spaces, the
                // separator the writer uses.
                for (row = 0; row < nrows; row++) {
                    String line;

                    line = lcBr.readLine();
                    if (line != null) {
                        String[] tokens = line.split(" ");
                        for (col = 0; col < ncols; col++) {
                            lcData[col][row] = Integer.parseInt(tokens[col]);
                        }
                    }

                    line = elevBr.readLine();
                    if (line != null) {
                        String[] tokens = line.split(" ");
                        for (col = 0; col < ncols; col++) {
                            elData[col][row] = Integer.parseInt(tokens[col]);
                        }
                    }
                }

            } catch (FileNotFoundException fne) {
                LOGGER.error("Cannot read data cache, folder not found");
            } catch (IOException e) {
                LOGGER.error("error finding file", e);
            }
        }

        /**
         * Reads the six header lines of the landcover file, taking the last space-separated token
         * of each; the padding in lines like "ncols         37" only yields empty tokens before
         * it. An empty file raises IOException, which readBoundsFile catches.
         */
        void readHeader() throws IOException {
            try (BufferedReader br = new BufferedReader(new FileReader(lcDataFile))) {
                String s = br.readLine();
                if (s == null) {
                    throw new IOException(lcDataFile + " is empty!");
                }
                String[] tokens = s.split(" ");
                ncols = Integer.parseInt(tokens[tokens.length - 1]);

                tokens = br.readLine().split(" ");
                nrows = Integer.parseInt(tokens[tokens.length - 1]);

                tokens = br.readLine().split(" ");
                xllcorner = Double.parseDouble(tokens[tokens.length - 1]);

                tokens = br.readLine().split(" ");
                yllcorner = Double.parseDouble(tokens[tokens.length - 1]);

                tokens = br.readLine().split(" ");
                cellsize = Double.parseDouble(tokens[tokens.length - 1]);

                tokens = br.readLine().split(" ");
                NODATA_value = tokens[tokens.length - 1];
            }
        }

    }

    /**
     * Grid dimensions and spacing for a lat/lon box at {@link #cellSizeMeters} resolution.
     */
    private static class GridInfo {
        int numLat;
        int numLon;
        double deltaLat;
        double deltaLon;

        /**
         * Example: 0.01° of latitude at 30 m gives 0.01*111111.11/30 = 37.04, so numLat = 37 and
         * deltaLat = 0.01/36; sample 0 falls on minLat and sample 36 on maxLat. The longitude span
         * is shrunk by cos of the middle latitude: at 60°, 0.02° counts as 0.01°, which also gives
         * 37 points, with deltaLon = 0.02/36.
         */
        GridInfo(double minLatDeg, double maxLatDeg, double minLonDeg, double maxLonDeg) {
            double deltaLatDeg = maxLatDeg - minLatDeg;
            double deltaLonDeg = maxLonDeg - minLonDeg;

            double midLatDeg = (maxLatDeg + minLatDeg) / 2.0;
            // East-west degrees shrink with latitude, so the span is scaled to equivalent latitude
            // degrees before the cell count is taken.
            double lonWidthDeg = deltaLonDeg * Math.cos(Math.toRadians(midLatDeg));

            //this sets the landcover and elevation data points to a matching longitude and latitude for the first and last points.
            numLat = (int) (deltaLatDeg * metersPerDegree / cellSizeMeters);
            numLon = (int) (lonWidthDeg * metersPerDegree / cellSizeMeters);
            deltaLat = deltaLatDeg / (numLat - 1);
            deltaLon = deltaLonDeg / (numLon - 1);
        }

        public double getDeltaLat() {
            return deltaLat;
        }

        public double getDeltaLon() {
            return deltaLon;
        }

        public int getNumLat() {
            return numLat;
        }

        public int getNumLon() {
            return numLon;
        }
    }

    /**
     * Writes the downloader's type, or the NLCDB string when there is no downloader, as the only
     * content of landcovertype.txt in the cache root; a write failure is only logged.
     */
    private static void writeLandCoverTypeFile(File dir, AbstractLandcoverDownloader downloader) {
        File lctFile = new File(dir, LandcoverTypeFilename);
        try {
            String lcType = "National Land Cover Data Base";
            if (downloader != null)
                lcType = downloader.getLandcoverType();
// Create the file
            try (BufferedWriter writer = new BufferedWriter(new FileWriter(lctFile))) {
                LOGGER.info("Writing landcover type {} to landcover type file {}", lcType, lctFile.getAbsolutePath());
                writer.write(lcType);
            }
        } catch (IOException e) {
            LOGGER.error("unable to write to file: {}", lctFile);

        }
    }

    /**
     * Splits the requested area into "col-row" sub-directories and downloads the landcover/elevation data
     * (if downloadLandcover is set) and the riverway data (if a riverway downloader is given) for each of them.
     *
     * @throws AbstractLandCoverData.LandcoverException
     * @throws ElevationDataUnavailableException
     * @throws IOException
     */
    public void createDataCache(double minLat, double maxLat, double minLon, double maxLon,
                                File dir, String landcoverType, AbstractLandcoverDownloader downloader,
                                ElevationDownloader elevDownloader, boolean downloadLandcover,
                                RiverWayDownloader riverWayDownloader, CurrentDownloaderCallback progressCbk,
                                AtomicBoolean cancelFlag)
            throws AbstractLandCoverData.LandcoverException, ElevationDataUnavailableException, IOException {

        LOGGER.info("Creating data cache at {} for {}, {}, {}, {}", dir, minLat, maxLat, minLon, maxLon);


        if (!dir.exists()) {
            dir.mkdir();
        }
        int downloadsPerFolder = 0;
        LandCoverMetaData lcMetadata = null;
        // Metadata and the type file are written only when landcover and elevation are downloaded.
        // A riverway-only cache lacks both, and a later load falls back to NLCDB defaults.
        if (downloadLandcover) {
            // landcover and elevation
            downloadsPerFolder = 2;

            lcMetadata = LandCoverMetaData.getMetadataFor(landcoverType);
            try {
                lcMetadata.writeToFile(new File(dir, "landcoverMetadata.txt"));
            } catch (IOException e) {
                throw new AbstractLandCoverData.LandcoverException("Unable to write landcover metadata to file in " +
                        dir, null);
            }
            writeLandCoverTypeFile(dir, downloader);
        }

        //download riverways for each grid cell independently and to a separate file, but in the same sub-directories as the landcover/elevation data
        if (riverWayDownloader != null) {
            // Replaces any earlier riverway cache on this instance. Its presence makes every
            // sub-directory download riverway data, and it makes createRiverWayFile run at the
            // end.
            riverWayDataCache = new RiverWayDataCache();
            downloadsPerFolder++;
        }

        double deltaLatDeg = maxLat - minLat;
        double deltaLonDeg = maxLon - minLon;

        double midLatDeg = (maxLat + minLat) / 2.0;
        double lonWidthDeg = deltaLonDeg * Math.cos(Math.toRadians(midLatDeg));

        // Number of sub-directories per side: the extent in 30 m cells, divided by
        // maxCellsPerSide, truncated, plus one. Example: 0.5° of latitude gives 0.5*111111.11/30 =
        // 1851.9 cells, and 1851.9/1024 = 1.81, so there are 2 rows of 0.25° each. The longitude
        // count uses the width shrunk by cos of the middle latitude.
        int numLat = (int) (deltaLatDeg * metersPerDegree / cellSizeMeters / maxCellsPerSide) + 1;
        double deltaLat = deltaLatDeg / numLat;
        int numLon = (int) (lonWidthDeg * metersPerDegree / cellSizeMeters / maxCellsPerSide) + 1;
        double deltaLon = deltaLonDeg / numLon;
        AtomicInteger progressIndex = new AtomicInteger(0);
        // Progress counts one step per folder plus one per download in it; 2×2 folders with
        // landcover, elevation and riverway give 4×(3+1) = 16 steps.
        int totalDownloads = numLon * numLat * (downloadsPerFolder + 1);
        // A cancellation already requested before any folder exists stops here, but only when a
        // progress callback is also given.
        if (progressCbk != null && cancelFlag != null && cancelFlag.get()) {
            dir.delete();
            LOGGER.info("Cancelling request...");
            return;
        }
        for (int col = 0; col < numLon; col++) {
            for (int row = 0; row < numLat; row++) {
                // Folder names are "col-row", longitude column first; the loader parses the first
                // number as dirInfoHash's outer key.
                File folder = new File(dir, col + "-" + row);
                folder.mkdir();

                //each created folder also counts toward the progress total
                progressIndex.incrementAndGet();

                // The sub-boxes tile the request exactly, and adjacent folders share only their
                // boundary lines.
                double minSubLatDeg = minLat + row * deltaLat;
                double maxSubLatDeg = minLat + (row + 1) * deltaLat;
                double minSubLonDeg = minLon + col * deltaLon;
                double maxSubLonDeg = minLon + (col + 1) * deltaLon;

                if (progressCbk != null) {
                    downloadSubdirectoryDataWithProgress(minSubLatDeg, maxSubLatDeg, minSubLonDeg, maxSubLonDeg, folder, lcMetadata,
                            downloader, elevDownloader, downloadLandcover, riverWayDownloader, progressCbk,
                            totalDownloads, progressIndex, cancelFlag);
                } else {
                    downloadSubdirectoryData(minSubLatDeg, maxSubLatDeg, minSubLonDeg, maxSubLonDeg, folder, lcMetadata,
                            downloader, elevDownloader, downloadLandcover, riverWayDownloader);
                }
            }
        }
        // After all folders are done, the riverway cache is asked to write its combined file into
        // the root directory.
        if (riverWayDataCache != null) {
            riverWayDataCache.createRiverWayFile(dir);
        }
        LOGGER.debug("done");
    }

    public void createDataCache(double minLatDeg, double maxLatDeg, double minLonDeg, double maxLonDeg,
                                File dir, String landcoverType)
            throws AbstractLandCoverData.LandcoverException, ElevationDataUnavailableException, IOException {

        // Passes no downloaders, callback or cancel flag, so each folder gets NLCD landcover
        // fetched over the internet and the fallback ElevationData, with riverways only if
        // riverWayDataCache already exists.
        this.createDataCache(minLatDeg, maxLatDeg, minLonDeg, maxLonDeg, dir, landcoverType, null, null, true, null, null, null);
    }

    /**
     * For each elevation directory, download landcover files and then elevation files. In our current test cache
     * directories, there is at most one land cover file and at most one elevation file per directory. If there
     * are multiple, their latitude and longitude meta-data could conflict.
     *
     * @param minLatDeg
     * @param maxLatDeg
     * @param minLonDeg
     * @param maxLonDeg
     * @param directory
     * @throws AbstractLandCoverData.LandcoverException
     * @throws ElevationDataUnavailableException
     */
    public void downloadSubdirectoryData(double minLatDeg, double maxLatDeg, double minLonDeg, double maxLonDeg,
                                         File directory,
                                         LandCoverMetaData lcm, AbstractLandcoverDownloader downloader,
                                         ElevationDownloader elevDownloader, boolean forLandcover,
                                         RiverWayDownloader riwd)
            throws AbstractLandCoverData.LandcoverException, ElevationDataUnavailableException {
        try {
            // Passes no callback, a total of 1, a fresh counter and no cancel flag, so progress
            // reports are skipped and the cancellation checks never fire.
            downloadSubdirectoryDataWithProgress(minLatDeg, maxLatDeg, minLonDeg, maxLonDeg,
                    directory, lcm, downloader, elevDownloader,
                    forLandcover, riwd, null, 1,
                    new AtomicInteger(0), null);
        } catch (IOException ignoreFornoProgressCallback) {
            // An IOException here is printed and swallowed, so a failed file write does not reach
            // the caller.
            ignoreFornoProgressCallback.printStackTrace(); //no ui progress callback included so ignore
        }
    }

    /**
     * Downloads landcover data (NLCD if no downloader is given) and elevation data for the given bounds and
     * writes them out together with PNG image files for user inspection to the given directory, then
     * downloads the riverway data if the riverway cache is set. Includes progress & cancel callbacks to be
     * updated in the ui whenever the progress changes.
     *
     * @param minLatDeg
     * @param maxLatDeg
     * @param minLonDeg
     * @param maxLonDeg
     * @param directory
     * @param metadata
     * @param cbk
     * @throws AbstractLandCoverData.LandcoverException
     * @throws ElevationDataUnavailableException
     * @throws IOException
     */
    public void downloadSubdirectoryDataWithProgress(double minLatDeg, double maxLatDeg,
                                                     double minLonDeg, double maxLonDeg,
                                                     File directory,
                                                     LandCoverMetaData metadata,
                                                     AbstractLandcoverDownloader downloader,
                                                     ElevationDownloader elevDownloader,
                                                     boolean forLandcover,
                                                     final RiverWayDownloader riwd,
                                                     CurrentDownloaderCallback cbk,
                                                     int progressTotal,
                                                     AtomicInteger progressIndex,
                                                     AtomicBoolean cancelFlag)
            throws AbstractLandCoverData.LandcoverException,
            ElevationDataUnavailableException, IOException {
        // Cancellation is checked before any file is written and again between the slow steps;
        // each check returns without writing the rest of the folder.
        if (cbk != null && cancelFlag != null && cancelFlag.get()) {
            directory.delete();
            return;
        }
        // The bounds file uses the fallback name that DirInfo.readBoundsFile looks for, in the
        // order minLat,maxLat,minLon,maxLon.
        File latLonBoundsFile = new File(directory, "ElevationLatLon.txt");
        PrintWriter latLonBoundsPW = new PrintWriter(new BufferedWriter(new FileWriter(latLonBoundsFile)));
        latLonBoundsPW.print(minLatDeg + "," + maxLatDeg + "," + minLonDeg + "," + maxLonDeg);
        latLonBoundsPW.flush();
        latLonBoundsPW.close();


        //Create the landcover file
        if (forLandcover) {
            File landcoverFile = new File(directory, "landcover.txt");
            File elevationFile = new File(directory, "elevation.txt");
            File landcoverImgFile = new File(directory, "landcover.png");
            File elevationImgFile = new File(directory, "elevation.png");

            PrintWriter landcoverPW = new PrintWriter(new BufferedWriter(new FileWriter(landcoverFile)));
            PrintWriter elevationPW = new PrintWriter(new BufferedWriter(new FileWriter(elevationFile)));
            try {

            // Grid size comes from GridInfo, the same formula the loader uses, so each stored grid
            // has about one sample per 30 m, with its first and last samples on the folder's
            // edges.
            GridInfo info = new GridInfo(minLatDeg, maxLatDeg, minLonDeg, maxLonDeg);
            int numLat = info.getNumLat();
            int numLon = info.getNumLon();
            double deltaLat = info.getDeltaLat();
            double deltaLon = info.getDeltaLon();
            //write headers for landcover and elevationFile
            writeFileHeader(landcoverPW, numLon, numLat, minLonDeg, minLatDeg, 0.00001d, -9999);
            writeFileHeader(elevationPW, numLon, numLat, minLonDeg, minLatDeg, 0.00001d, -9999);
            //landcover and elevation data.
            if (cancelFlag != null && cancelFlag.get()) {
                directory.delete();
                return;
            }
            AbstractLandCoverData landCoverData;
            // Without a downloader, NLCD landcover is fetched over the internet using the SSL
            // context that AreaDataManager supplies.
            if (downloader != null) {
                landCoverData = downloader.loadLandcoverFrom(minLatDeg, maxLatDeg, minLonDeg, maxLonDeg,
                        numLat, numLon, metadata);

            } else {
                NLCDBLandcoverDownloader nlcbhtsld = new NLCDBLandcoverDownloader(areaDataManager);
                landCoverData = nlcbhtsld.getNLCDBLandcoverFromInternet(minLatDeg, maxLatDeg, minLonDeg, maxLonDeg,
                        numLat, numLon, metadata, true, AreaDataManager.getSslContextCACertificate());
            }
            if (cancelFlag != null && cancelFlag.get()) {
                directory.delete();
                return;
            }
            AbstractElevationData elevData;
            if (elevDownloader != null) {
                elevData = elevDownloader.getElevationData(minLatDeg, maxLatDeg, minLonDeg, maxLonDeg, numLon, numLat);
            } else {
                // BoundingBox takes north, south, east, west in that order, as in the
                // constructor's cacheBoundingBox.
                BoundingBox wwBounds = new BoundingBox(maxLatDeg, minLatDeg, maxLonDeg, minLonDeg);
                elevData = new ElevationData(wwBounds, cellSizeMeters, maxCellsPerSide);
            }

            //stays true while every landcover value read is 0
            boolean isLandcoverCorrupted = true;

            // Rows run from north (r=0 at maxLatDeg) to south, and columns from west to east;
            // DirInfo maps maxLat to index 0 on that basis. Each row starts with println, which
            // also ends the header's last line, written without a newline. The file therefore
            // holds the header and then nrows lines, with no trailing newline.
            for (int r = 0; r < numLat; r++) {
                //start of new line (row)
                //landcover and elevationdata will be written here
                landcoverPW.println();
                elevationPW.println();
                double latDeg = maxLatDeg - r * deltaLat;
                for (int c = 0; c < numLon; c++) {
                    double lonDeg = minLonDeg + c * deltaLon;
                    int landcoverValue = landCoverData.getLandcoverCodeForLatLon(latDeg, lonDeg);
                    // The cast to short matches the narrowing done when values are read back for
                    // output. Any nonzero code clears the flag, so the warning is logged only when
                    // every sample is 0.
                    if (isLandcoverCorrupted && (short) landcoverValue != 0) {
                        isLandcoverCorrupted = false;
                    }
                    // Elevation is truncated toward zero to whole metres, so 123.9 is stored as
                    // 123 and -0.5 as 0.
                    int elevationValue = (int) elevData.getElevationMetersForLatLon(latDeg, lonDeg);
                    if (c > 0) {
                        landcoverPW.print(" ");
                        elevationPW.print(" ");
                    }
                    landcoverPW.print(landcoverValue);
                    elevationPW.print(elevationValue);
                }
            }
            if (isLandcoverCorrupted) {
                LOGGER.warn("all landcover data is missing for directory: {}. Lat: {} to {}, Lon: {} to {}", directory,
                        minLatDeg, maxLatDeg, minLonDeg, maxLonDeg);
            }
            landcoverPW.flush();
            landcoverPW.close();
            elevationPW.flush();
            elevationPW.close();

            // PNG previews are written after the text grids are closed; the loader reads only the
            // text files.
            ImageUtils.writeImageFile(landcoverImgFile, ImageUtils.getImage(landCoverData));

            ImageUtils.writeImageFile(elevationImgFile, ImageUtils.getImage(elevData));

            // Two steps, one for landcover and one for elevation, matching downloadsPerFolder = 2
            // in createDataCache.
            progressIndex.incrementAndGet();
            progressIndex.incrementAndGet();
            if (cbk != null) {
                cbk.updateProgress(progressTotal, progressIndex.get());
            }
            } finally {
                // Closing in finally also releases the writers on an early return or an exception;
                // closing a PrintWriter a second time has no effect.
                landcoverPW.close();
                elevationPW.close();
            }
        }

        if (cancelFlag != null && cancelFlag.get()) {
            directory.delete();
            return;
        }

        // Next download and create the river network, if the riverway cache has been initialized.
        if (riverWayDataCache != null) {
            // Riverway data is fetched for this folder's bounds, passed north, south, east, west,
            // and stored in the same directory beside the grids.
            riverWayDataCache.downloadRiverWayCellData(riwd,
                    maxLatDeg,
                    minLatDeg,
                    maxLonDeg,
                    minLonDeg,
                    directory);

            // One progress step for the riverway download.
            progressIndex.incrementAndGet();
            if (cbk != null) {
                cbk.updateProgress(progressTotal, progressIndex.get());
            }
        }
    }


    /**
     * Regenerates the root bounds KML from cacheBoundingBox, with originalName as the third
     * argument to boundingBoxToKML, and replaces any existing file. It needs cacheDir and
     * cacheBoundingBox from a file-reading constructor.
     */
    public File overwriteKMLBoundsFile(String originalName) throws IOException {
        String kmlStringBounds = KMLUtilities.boundingBoxToKML(cacheBoundingBox, true, originalName);
        String kmlCompleteStringBounds = KMLUtilities.kmlStart + kmlStringBounds + KMLUtilities.kmlEnd;
        File boundsKMLFile = new File(cacheDir, BOUNDS_KML_FILENAME);
        writeToFile(boundsKMLFile, kmlCompleteStringBounds);
        return boundsKMLFile;
    }

    public void writeToFile(File f, String text) throws IOException {
        // Creates missing parent directories first; FileWriter then truncates any existing file,
        // and println adds a trailing line break.
        f.getParentFile().mkdirs();
        try (PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(f)))) {
            pw.println(text);
            pw.flush();
        }
    }

    /**
     * Convenience method
     */
    public static AreaData loadAreaDataFromCache(BoundingBox bbData, File cacheDir, String areaDataName, LandCoverMetaData metaData, AreaDataManager areaDataManager) throws IOException {
        // Same as the overload below, with no extra network downloaders.
        return loadAreaDataFromCache(bbData, cacheDir, areaDataName, metaData, new HashMap<>(), areaDataManager);
    }

    public static AreaData loadAreaDataFromCache(BoundingBox bbData, File cacheDir, String areaDataName, LandCoverMetaData metaData, Map<String, DataDownloader> networkDownloaders, AreaDataManager areaDataManager) throws IOException {
        // Builds a fresh cache for this one load, which rescans every sub-directory's bounds and
        // header. This constructor includes only Landcover and Elevation, so riverways are not
        // loaded through this path.
        OfflineDataCache cache = new OfflineDataCache(cacheDir, areaDataManager);
        return cache.loadAreaDataFromCache(bbData, areaDataName, metaData, networkDownloaders);
    }

    public AreaData loadAreaDataFromCache(BoundingBox bbData, String areaDataName, LandCoverMetaData metaData) throws IllegalArgumentException {
        // Uses a new AreaDataImplBuilder tied to this cache's AreaDataManager, and no extra
        // downloaders.
        return loadAreaDataFromCache(bbData, areaDataName, metaData, new AreaDataImpl.AreaDataImplBuilder(areaDataManager), new HashMap<>());
    }

    /**
     * Convenience method
     */
    public AreaData loadAreaDataFromCache(BoundingBox bbData, String areaDataName, LandCoverMetaData metaData, Map<String, DataDownloader> networkDownloaders) throws IllegalArgumentException {
        return loadAreaDataFromCache(bbData, areaDataName, metaData, new AreaDataImpl.AreaDataImplBuilder(areaDataManager), networkDownloaders);

    }

    /**
     * Build an AreaData object using the provided builder and cached data.
     */
    public AreaData loadAreaDataFromCache(BoundingBox bbData, String areaDataName, LandCoverMetaData metaData, AreaDataBuilder builder, Map<String, DataDownloader> networkDownloaders)
            throws IllegalArgumentException {
        builder.setBoundingBox(bbData);
        if (areaDataName != null)
            builder.setAreaDataName(areaDataName);
        // Elevation and landcover are treated as mandatory only when the builder marks them as
        // required; this decides whether a request outside the cache fails or receives trivial
        // data.
        boolean elRequired = builder.getRequiredAreaDataTypes().stream().anyMatch(areaDataType -> "Elevation".equals(areaDataType.typeOfAreaData) && areaDataType.required);
        boolean lcRequired = builder.getRequiredAreaDataTypes().stream().anyMatch(areaDataType -> "Landcover".equals(areaDataType.typeOfAreaData) && areaDataType.required);
        // The test is against the union of all sub-directory bounds; it does not check that every
        // sub-directory inside that union exists.
        if (!cacheBoundingBox.contains(bbData)) {
            if (elRequired || lcRequired)
                throw new IllegalArgumentException("Bounding box is not contained by cache. Requested: " + bbData.toString() + ", cache contains: " + cacheBoundingBox.toString());
            LOGGER.warn("cache doesn't contain bounding box, but neither elevation nor landcover data are required");
            // Fallback for a box outside the cache: trivial elevation and landcover are used, and
            // riverway and extra downloaded data are not set.
            builder.set("Elevation", new TrivialElevationData(bbData));
            builder.set("Landcover", AreaDataManager.createTrivialLandCoverData(bbData));
            return builder.build();
        }

        if (metaData == null) {
            metaData = landCoverMetadata;
        }
        LOGGER.debug("cache: {}", cacheBoundingBox);
        LOGGER.debug("bounding box {}", bbData);
        final double minLatDeg = bbData.getSouthLatDeg();
        final double maxLatDeg = bbData.getNorthLatDeg();
        final double minLonDeg = bbData.getWestLonDeg();
        final double maxLonDeg = bbData.getEastLonDeg();

        // The output grid uses the same 30 m formula as the writer, but over the requested box, so
        // its samples usually fall between stored samples and are taken by nearest-index rounding
        // in DirInfo.
        GridInfo info = new GridInfo(minLatDeg, maxLatDeg, minLonDeg, maxLonDeg);
        int numLat = info.getNumLat();
        int numLon = info.getNumLon();
        double deltaLat = info.getDeltaLat();
        double deltaLon = info.getDeltaLon();

        ImageBasedLandCoverData landCoverData;
        // Without "Landcover", trivial landcover for the box is used instead of a type-specific
        // grid.
        if (areaDataToInclude.contains("Landcover"))
            landCoverData = createLandCoverData(minLatDeg, maxLatDeg, minLonDeg, maxLonDeg, numLat, numLon, metaData);
        else
            landCoverData = AreaDataManager.createTrivialLandCoverData(bbData);
        // Indexed [row][column] with row 0 at the north, filled by fillCacheRowData.
        float[][] elevationMatrixMeters = new float[numLat][numLon];

        //determined the relevant range of files to read through initial calculation of south-west & north-east corners
        DirInfo southwestFileInfo = findDir(minLatDeg + 0 * deltaLat, minLonDeg + 0 * deltaLon);
        int underScoreIdx = southwestFileInfo.dir.getName().indexOf("-");
        int fileNameLength = southwestFileInfo.dir.getName().length();
        // minLatIndex holds the first number of the name (dirInfoHash's outer key) and minLonIndex
        // the second (its inner key); the north-east values below follow the same rule.
        int minLatIndex = Integer.parseInt(southwestFileInfo.dir.getName().substring(0, underScoreIdx));
        int minLonIndex = Integer.parseInt(southwestFileInfo.dir.getName().substring(underScoreIdx + 1, fileNameLength));
        DirInfo northeastFileInfo = findDir(minLatDeg + (numLat - 1) * deltaLat, minLonDeg + (numLon - 1) * deltaLon);
        underScoreIdx = northeastFileInfo.dir.getName().indexOf("-");
        fileNameLength = northeastFileInfo.dir.getName().length();
        int maxLatIndex = Integer.parseInt(northeastFileInfo.dir.getName().substring(0, underScoreIdx));
        int maxLonIndex = Integer.parseInt(northeastFileInfo.dir.getName().substring(underScoreIdx + 1, fileNameLength));
        LOGGER.debug("files associated: ");
        LOGGER.debug(southwestFileInfo.dir.getName());
        LOGGER.debug(northeastFileInfo.dir.getName());
        // read in the files using multithreading
        ExecutorService es = Executors.newFixedThreadPool(3);

        Map<Integer, Map<Integer, DirInfo>> fileInfoRange = new TreeMap<>();
        // The outer loop walks the first name number (the outer key) and the inner loop the second
        // (the inner key), as the map lookups inside show.
        for (int curLonIndex = minLatIndex; curLonIndex <= maxLatIndex; ++curLonIndex) {
            Map<Integer, DirInfo> fileInfoSubset = new TreeMap<>();
            for (int curLatIndex = minLonIndex; curLatIndex <= maxLonIndex; ++curLatIndex) {
                fileInfoSubset.put(curLatIndex, dirInfoHash.get(curLonIndex).get(curLatIndex));
                int finalCurLonIndex = curLonIndex;
                int finalCurLatIndex = curLatIndex;

                // Each task loads one directory's grids and merges its riverway cell into
                // riverWayDataCache. Tasks for different directories touch different DirInfo
                // objects, but they all share riverWayDataCache.
                es.execute(() -> {
                    try {
                        LOGGER.trace("reading from directory: {}", dirInfoHash.get(finalCurLonIndex).get(finalCurLatIndex).dir.getName());
                        if (areaDataToInclude.contains("Landcover") || areaDataToInclude.contains("Elevation")) {
                            dirInfoHash.get(finalCurLonIndex).get(finalCurLatIndex).readLandcoverElevationData();
                        }
                        if (areaDataToInclude.contains("Riverway")) {
                            RiverWayCell tempRef = dirInfoHash.get(finalCurLonIndex).get(finalCurLatIndex).readRiverWayData();
                            if (tempRef != null) {
                                riverWayDataCache.populateDataStructureForCell(tempRef);
                            }
                        }
                    } catch (Exception e) {
                        // A failure goes to the thread's uncaught handler and is printed; the
                        // other directories' tasks still run.
                        Thread t = Thread.currentThread();
                        t.getUncaughtExceptionHandler().uncaughtException(t, e);
                        e.printStackTrace();
                    }
                });
            }
            fileInfoRange.put(curLonIndex, fileInfoSubset);
        }
        // shutdown lets queued reads finish, and awaitTermination with Long.MAX_VALUE seconds
        // blocks until all have run, so the grids are in memory before sampling starts. An
        // interrupt ends the wait, cancels the remaining tasks and sets the interrupt flag again.
        es.shutdown();
        try {
            if (!es.awaitTermination(Long.MAX_VALUE, TimeUnit.SECONDS)) {
                es.shutdownNow();
            }
        } catch (InterruptedException e) {
            es.shutdownNow();
            Thread.currentThread().interrupt();
        }

        // A second pool is needed because the first one is shut down; it runs one task per output
        // row.
        es = Executors.newFixedThreadPool(3);

        if (areaDataToInclude.contains("Landcover") || areaDataToInclude.contains("Elevation")) {
            for (int row = 0; row < numLat; row++) {
                // latDeg counts up from the south edge; fillCacheRowData flips the row index when
                // it stores elevation.
                double latDeg = minLatDeg + row * deltaLat;
                int finalRow = row;
                es.execute(() -> fillCacheRow(this, numLon, deltaLon, minLonDeg, latDeg, landCoverData, elevationMatrixMeters, numLat, finalRow));
            }
            es.shutdown();
            try {
                if (!es.awaitTermination(Long.MAX_VALUE, TimeUnit.SECONDS)) {
                    es.shutdownNow();
                }
            } catch (InterruptedException e) {
                es.shutdownNow();
                Thread.currentThread().interrupt();
            }
        }

        // Without "Elevation", a trivial model for the box is used and the filled matrix is not
        // used.
        AbstractElevationData elevationData = areaDataToInclude.contains("Elevation") ?
                new ElevationData(elevationMatrixMeters, minLatDeg, maxLatDeg, minLonDeg, maxLonDeg) :
                new TrivialElevationData(bbData);
        RiverNetworkData rwData = null;
        // Riverway data stays null unless it is included; riverWayDataCache then holds the cells
        // merged by the read tasks.
        if (areaDataToInclude.contains("Riverway")) {
            rwData = riverWayDataCache.getRiverNetworkData();
        }
        builder.set("Elevation", elevationData);
        builder.set("Landcover", landCoverData);
        builder.set("Riverway", rwData);

        if (networkDownloaders != null) {
            // Each extra downloader is queried for the requested box, and its result is stored
            // under that downloader's map key; null results are skipped.
            for (Map.Entry<String, DataDownloader> nd : networkDownloaders.entrySet()) {
                AdditionalData additionalData = nd.getValue().getData(bbData);
                if (additionalData != null)
                    builder.set(nd.getKey(), additionalData);
            }
        }

        return builder.build();
    }

    public OfflineDataCache(File cacheDir, AreaDataManager areaDataManger) throws IOException {
        // Loads only landcover and elevation; riverway files are ignored.
        this(cacheDir, new HashSet<>(Arrays.asList("Landcover", "Elevation")), areaDataManger);
    }

    public OfflineDataCache(File cacheDir, Set<String> areaDataToInclude, AreaDataManager areaDataManager) throws IOException {
        this.cacheDir = cacheDir;
        this.areaDataManager = areaDataManager;
        this.areaDataToInclude = areaDataToInclude;
        landcoverType = "National Land Cover Data Base";//default if there is no metadata

        LOGGER.debug("initializing cache from directory: {}", cacheDir);
        //outer and inner tree maps keyed by the two directory name indices allow an efficient binary search to be used
        dirInfoHash = new TreeMap<>();

        // listFiles returns null when cacheDir does not exist or is not a directory, and that case
        // becomes an IOException.
        File[] files = cacheDir.listFiles();
        if (files == null) {
            LOGGER.error("File '{}' is empty! Can't load test cache", cacheDir);
            throw new IOException("couldn't initialize OfflineDataCache from file ' " + cacheDir + "'!");
        }
        LOGGER.debug("Directory contains {} files", files.length);
        boolean cacheBoundsKMLExists = false;
        // Every sub-directory is treated as a cache cell, so the root must hold only directories
        // named "A-B" with integer parts. The metadata, type, riverway and KML files are
        // recognised at the root, and other files are ignored.
        for (File file : files) {
            if (file.isDirectory()) {
                DirInfo d = new DirInfo(file, areaDataToInclude);
                // Reads the bounds and grid header now; grid values are read later, during a load.
                d.readBoundsFile();
                int separatorIndex = file.getName().indexOf("-");
                int separatorLength = file.getName().length();
                String latName = file.getName().substring(0, separatorIndex);
                String lonName = file.getName().substring(separatorIndex + 1, separatorLength);

                // Builds the two-level map: the first name number is the outer key and the second
                // the inner key, both kept sorted so the binary searches can walk them.
                if (dirInfoHash.containsKey(Integer.parseInt(latName))) {
                    //if the outer key exists, get the tree map at the key and add the inner key to it
                    NavigableMap<Integer, DirInfo> m1 = dirInfoHash.get(Integer.parseInt(latName));
                    m1.put(Integer.parseInt(lonName), d);
                    dirInfoHash.put(Integer.parseInt(latName), m1);
                } else {
                    //otherwise, create the tree map, and set the key and value within it
                    NavigableMap<Integer, DirInfo> m2 = new TreeMap<>();
                    m2.put(Integer.parseInt(lonName), d);
                    dirInfoHash.put(Integer.parseInt(latName), m2);
                }

                // Each directory's bounds widen the cache's overall bounds.
                minLat = Math.min(minLat, d.minLat);
                maxLat = Math.max(maxLat, d.maxLat);
                minLon = Math.min(minLon, d.minLon);
                maxLon = Math.max(maxLon, d.maxLon);
            } else if ("landcoverMetadata.txt".equals(file.getName())) {
                landCoverMetadata = LandCoverMetaData.loadLandcoverMetaData(file.getAbsolutePath());
            } else if (LandcoverTypeFilename.equals(file.getName())) {
                landcoverType = getLandcoverTypeFromFile(file);
            } else if (areaDataToInclude.contains("Riverway") && "riverway.txt".equals(file.getName())) {
                riverWayDataCache = new RiverWayDataCache();
                riverWayDataCache.readRiverWayFile(file);
            } else if (BOUNDS_KML_FILENAME.equals(file.getName())) {
                cacheBoundsKMLExists = true;
            }
        }
        LOGGER.debug("Offline data cache has bounding box: minLat = " + minLat +
                " maxLat = " + maxLat +
                " minLon = " + minLon +
                " maxLon = " + maxLon);

        // Loaded metadata is registered under landcoverType, so later getMetadataFor calls for
        // that type see this cache's values; otherwise the default for the type is used.
        if (landCoverMetadata == null) {
            LOGGER.warn("No land cover metadata found in test cache directory, {}. Getting default metadata for landcover type: {}",
                    cacheDir.getAbsoluteFile(), landcoverType);

            landCoverMetadata = LandCoverMetaData.getMetadataFor(landcoverType);
        } else {
            LandCoverMetaData.setMetadataFor(landcoverType, landCoverMetadata);
        }
        // Argument order is north, south, east, west; with no sub-directories the box is built
        // from infinities.
        cacheBoundingBox = new BoundingBox(maxLat, minLat, maxLon, minLon);

        if (!cacheBoundsKMLExists) {
            // The KML is written only when it is absent, with CIDER_ORANGE as the third argument
            // to boundingBoxToKML.
            String kmlStringBounds = KMLUtilities.boundingBoxToKML(cacheBoundingBox, true, CIDER_ORANGE);
            String kmlCompleteStringBounds = KMLUtilities.kmlStart + kmlStringBounds + KMLUtilities.kmlEnd;
            writeToFile(new File(cacheDir, BOUNDS_KML_FILENAME), kmlCompleteStringBounds);
        }
    }

    public static void main(String[] args) throws IOException {
        // Six arguments give a box, an output directory and a data-source list, using NLCD
        // landcover; ten add a landcover type, a boolean flag, a server URL and a layer name for a
        // configured downloader.
        if (args.length != 6 && args.length != 10) {
            System.err.println("Exactly 6 or 10 Arguments required: minLat maxLat minLon maxLon directoryName data sources (e.g. Landcover,Elevation,Riverway) or \n" +
                    "(additional 4 for custom data_sources:) lctype, useGeotif, geoserverURL for landcover, land cover layername\n" +
                    "Input was: " + Arrays.toString(args));
            System.exit(1);
        }

        double minLat = Double.valueOf(args[0]);
        double maxLat = Double.valueOf(args[1]);
        double mixLon = Double.valueOf(args[2]);
        double maxLon = Double.valueOf(args[3]);
        String dirName = args[4];
        File dir = new File(dirName);
        String dataSources = args[5];
        // Sources are separated by commas with optional spaces; "Landcover, Riverway" becomes
        // [Landcover, Riverway], and matching is case sensitive.
        List<String> dsList = Arrays.asList(dataSources.split("\\s*,\\s*"));

        RiverWayDownloaderImpl osDataDownloader;
        if (dsList.contains("Riverway")) {
            osDataDownloader = new RiverWayDownloaderImpl(OVERPASS_API_URL);
        } else {
            osDataDownloader = null;
        }
        AreaDataManager areaDataManager = new AreaDataManager(new GeotoolsRasterParser());
        // With six arguments no landcover or elevation downloader is passed, so each folder uses
        // the NLCD internet fetch and the fallback ElevationData.
        if (args.length == 6) {
            try {
                OfflineDataCache cache = new OfflineDataCache(areaDataManager);
                // Landcover and elevation are written together, so naming either one downloads
                // both.
                boolean forLandcover = dsList.contains("Elevation") || dsList.contains("Landcover");
                cache.createDataCache(minLat, maxLat, mixLon, maxLon, dir,
                        "National Land Cover Data Base", null,
                        null, forLandcover, osDataDownloader, null, null);
                System.out.println("created test cache");
            } catch (AbstractLandCoverData.LandcoverException |
                     ElevationDataUnavailableException ex) {
                System.err.println("Error creating data cache: " + ex);
                ex.printStackTrace();
            }
        } else {
            AbstractLandcoverDownloader downloader = null;
            String landcoverType = args[6];
            // parseBoolean gives true only for "true" in any letter case; every other value gives
            // false.
            boolean forUSGSInternalOnly = Boolean.parseBoolean(args[7]);
            String geoserverURL = args[8];
            String layerName = args[9];
            System.out.println("lcLayerName = " + layerName);

            // The type is matched ignoring case; an unknown type ends the program with exit status
            // 1.
            if ("National Land Cover Data Base".equalsIgnoreCase(landcoverType)) {
                downloader = new NLCDBLandcoverDownloader(areaDataManager).getOrCreateDownloader(forUSGSInternalOnly, geoserverURL, layerName, AreaDataManager.getSslContextCACertificate());
            } else if ("VISNAV".equalsIgnoreCase(landcoverType)) {
                downloader = new VISNAVLandcoverDownloader(areaDataManager).getOrCreateDownloader(forUSGSInternalOnly, geoserverURL, layerName, AreaDataManager.getSslContextCACertificate());
            } else {
                System.err.println("unrecognized landcover type: " + landcoverType);
                System.exit(1);
            }

            // Elevation for the ten-argument form comes from the WorldWind elevation model through
            // this fetcher.
            WorldWindElevationFetcher fetcher = new WorldWindElevationFetcher(WorldWindElevationFetcher.getWorldWindElevationModel());
            try {
                OfflineDataCache cache = new OfflineDataCache(areaDataManager);
                boolean forLandcover = dsList.contains("Elevation") || dsList.contains("Landcover");
                cache.createDataCache(minLat, maxLat, mixLon, maxLon, dir, landcoverType,
                        downloader, fetcher, forLandcover, osDataDownloader, null, null);
            } catch (AbstractLandCoverData.LandcoverException |
                     ElevationDataUnavailableException ex) {
                System.err.println("Error creating data cache: " + ex);
                ex.printStackTrace();
            }
        }
    }

    /**
     * Writes six header lines using the ESRI ASCII grid keys. The last line has no newline, so the
     * first data row's println ends it. readHeader depends on each value being the last
     * space-separated token on its line.
     */
    static void writeFileHeader(PrintWriter pw, int ncols, int nrows, double xLLCorner, double yLLCorner,
                                double cellSize, int NODATA) {
        pw.println("ncols         " + ncols);
        pw.println("nrows         " + nrows);
        pw.println("xllcorner     " + xLLCorner);
        pw.println("yllcorner     " + yLLCorner);
        pw.println("cellsize      " + cellSize);
        pw.print("NODATA_value  " + NODATA);
    }

    public static void fillCacheRow(OfflineDataCache cache, int numLon, double deltaLon, double minLonDeg, double latDeg,
                                    ImageBasedLandCoverData landCoverData, float[][] elevationMatrixMeters, int numLat, int row) {
        // Static entry used by the row tasks in loadAreaDataFromCache; it only forwards to the
        // instance method.
        cache.fillCacheRowData(numLon, deltaLon, minLonDeg, latDeg, landCoverData, elevationMatrixMeters, numLat, row);
    }

    public boolean contains(BoundingBox data) {
        // Same containment test loadAreaDataFromCache makes before it loads anything.
        return cacheBoundingBox.contains(data);
    }

    public BoundingBox getCacheBoundingBox() {
        return cacheBoundingBox;
    }

    public File getKMLBoundsFile() {
        // Builds the path only; after a file-reading constructor the file exists, since the
        // constructor writes it when absent.
        return new File(cacheDir, OfflineDataCache.BOUNDS_KML_FILENAME);
    }
}
