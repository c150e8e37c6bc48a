/*
 * Holds a time series of gridded two-dimensional current velocities and exports it as KML or KMZ
 * for map display, plus a small metadata text file. The constructor records the first and last
 * time keys and the mean step length in hours. Each export walks every time step's grid by
 * latitude index i and longitude index j and turns each cell into a Placemark through
 * getKmlForGeoReferencedVelocity2d, which names it with a 32-point compass label and styles it
 * with one of eight direction icons. writeKMZWithIcons zips those eight PNG icons from the
 * classpath folder directions/ beside one doc.kml, while getKML returns a separate KML document
 * per time key. Grids are indexed [latitude][longitude] and must be at least as large as the
 * coordinate arrays.
 */
package com.briletec.osppre.graphics;

import com.bbn.landsar.geospatial.AbstractTimeBasedVectorData;
import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.GeospatialMetadata;
import com.bbn.landsar.geospatial.Velocity2d;
import com.bbn.landsar.motionmodel.Unit;

import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OceanCurrentDataSet extends AbstractTimeBasedVectorData {

    private static final Logger LOGGER = LoggerFactory.getLogger(OceanCurrentDataSet.class);

    // style names

    private static final String NORTH = "north";

    private static final String SOUTH = "south";

    private static final String EAST = "east";

    private static final String WEST = "west";

    private static final String NORTHWEST = "northwest";

    private static final String NORTHEAST = "northeast";

    private static final String SOUTHWEST = "southwest";

    private static final String SOUTHEAST = "southeast";

    public static final boolean useNewStyle = false;

    /**
     * Order of the eight style ids used by writeStyleDef, writeDirectionalIcons and
     * getDirectionalIcons; each name is also the icon file's base name, so "north" becomes style
     * id north and file north.png.
     */
    public static final String[] directions = new String[] { NORTH, SOUTH, EAST, WEST, NORTHWEST, NORTHEAST, SOUTHWEST, SOUTHEAST };

    /**
     * Written into the target directory by writeFiles.
     */
    public static final String OCEAN_CURRENT_META_FILE_NAME = "ocean-current-metadata.txt";

    /**
     * Mean hours between consecutive time keys; it stays 0 when first and last times are equal,
     * which makes every KML TimeSpan zero length.
     */
    double timeResolution = 0;

    public OceanCurrentDataSet(NavigableMap<Long, Velocity2d[][]> timeBasedData, double timeResolution, double[] latitudeGrid, double[] longitudeGrid,
            Unit dataUnit) {

        // The metadata gets the caller's timeResolution, while the field is recomputed from the
        // keys below, so the two values can differ.
        super(latitudeGrid, longitudeGrid, timeBasedData, new GeospatialMetadata(null, dataUnit, timeResolution, "Currents"));

        // firstKey and lastKey throw NoSuchElementException on an empty map, so at least one time
        // step is required; keys are milliseconds, as the 3.6E06 divisor below shows.
        this.minTime = timeBasedData.firstKey();
        this.maxTime = timeBasedData.lastKey();
        this.setLatitudeValues(latitudeGrid);
        this.setLongitudeValues(longitudeGrid);

        // Example: keys 0, 3,600,000 and 7,200,000 ms give (7,200,000 − 0) / (3 − 1) / 3.6E06 =
        // 1.0 hour.
        if (this.minTime != this.maxTime) {
            // average spacing between time steps, in hours
            this.timeResolution = ((double) (this.maxTime - this.minTime)) / (timeBasedData.size() - 1) / 3.6E06;
        }
        this.timeBasedData = timeBasedData;

    }

    private String getHeadingDescription(Double heading) {

        // Example: 100.0 is above 95.625 and below 106.875, so it gives EbS; 359.0 takes the upper
        // branch and lands on the final N. Boundaries alternate between < and <=, so 5.625 is N
        // while 16.875 is NNE. A null heading fails with NullPointerException when it is unboxed
        // for the first comparison.
        String directionName = null;
        // 32 compass points (N, NbE, NNE, NEbN, NE, etc.), each covering 11.25 degrees
        // centered on its heading; a heading that compares false against both halves falls to "S"
        if (heading < 174.375) {
            if (heading <= 5.625) {
                directionName = "N";
            } else if (heading < 16.875) {
                directionName = "NbE";
            } else if (heading <= 28.125) {
                directionName = "NNE";
            } else if (heading < 39.375) {
                directionName = "NEbN";
            } else if (heading <= 50.625) {
                directionName = "NE";
            } else if (heading < 61.875) {
                directionName = "NEbE";
            } else if (heading <= 73.125) {
                directionName = "ENE";
            } else if (heading < 84.375) {
                directionName = "EbN";
            } else if (heading <= 95.625) {
                directionName = "E";
            } else if (heading < 106.875) {
                directionName = "EbS";
            } else if (heading <= 118.125) {
                directionName = "ESE";
            } else if (heading < 129.375) {
                directionName = "SEbE";
            } else if (heading <= 140.625) {
                directionName = "SE";
            } else if (heading < 151.875) {
                directionName = "SEbS";
            } else if (heading <= 163.125) {
                directionName = "SSE";
            } else {
                directionName = "SbE";
            }
        } else if (heading > 185.625) {
            if (heading < 196.875) {
                directionName = "SbW";
            } else if (heading <= 208.125) {
                directionName = "SSW";
            } else if (heading < 219.375) {
                directionName = "SWbS";
            } else if (heading <= 230.625) {
                directionName = "SW";
            } else if (heading < 241.875) {
                directionName = "SWbW";
            } else if (heading <= 253.125) {
                directionName = "WSW";
            } else if (heading < 264.375) {
                directionName = "WbS";
            } else if (heading <= 275.625) {
                directionName = "W";
            } else if (heading < 286.875) {
                directionName = "WbN";
            } else if (heading <= 298.125) {
                directionName = "WNW";
            } else if (heading < 309.375) {
                directionName = "NWbW";
            } else if (heading <= 320.625) {
                directionName = "NW";
            } else if (heading < 331.875) {
                directionName = "NWbN";
            } else if (heading <= 343.125) {
                directionName = "NNW";
            } else if (heading < 354.375) {
                directionName = "NbW";
            } else {
                directionName = "N";
            }
        } else {
            // Reached only by headings from 174.375 through 185.625 inclusive, and by NaN.
            directionName = "S";
        }

        return directionName;

    }

    /**
     * Builds one KML holding every time step, each placemark limited by a TimeSpan so all steps
     * can share a document. Both the 32 rotated styles and the eight icon styles are defined, but
     * placemarks reference only the eight icon styles.
     */
    @SuppressWarnings("boxing")
    private String getSingleKML(TimeZone timeZoneId) throws IOException {

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(new BufferedWriter(sw));
        pw.append(KMLUtilities.kmlStart).append(System.lineSeparator());
        pw.append("<!-- Begin Style Definitions -->").append(System.lineSeparator());
        pw.append(StylesForCompassPoints.createStyles());
        pw.append(writeStyleDef());
        pw.append("<!-- End Style Definitions -->").append(System.lineSeparator());

        pw.append(XMLUtilitiesForKML.getSchemaForVelocity2d());
        // Converts hours back to milliseconds; a 1.0-hour resolution gives 3,600,000 ms per span.
        long timeSpanMillis = (long) (this.timeResolution * 3.6E06);
        for (Map.Entry<Long, Velocity2d[][]> dataAtTime : this.timeBasedData.entrySet()) {
            // One TimeSpan string per time step, shared by all of that step's cells.
            String timeSpan = KMLUtilities.createTimeSpanBlock(dataAtTime.getKey(), timeSpanMillis, timeZoneId);
            Velocity2d[][] velocityGrid = dataAtTime.getValue();
            for (int i = 0; i < this.latitudeValues.length; i++) {
                for (int j = 0; j < this.longitudeValues.length; j++) {

                    // Cell [i][j] belongs to latitudeValues[i] and longitudeValues[j].
                    Velocity2d velMeters = velocityGrid[i][j];

                    pw.append(getKmlForGeoReferencedVelocity2d(this.latitudeValues[i], this.longitudeValues[j], velMeters, "HYCOM Ocean Current Data",
                            timeSpan));
                }
            }

            pw.println();

        }

        pw.append(KMLUtilities.kmlEnd);
        // Flushing pushes the BufferedWriter's contents into sw; without it, toString could miss
        // the end of the document.
        pw.flush();
        pw.close();
        return sw.toString();
    }

    /**
     * Eight 45-degree sectors centred on the compass directions. Example: 200 is below 202.5,
     * giving SOUTH; 340 falls through to the final NORTH, and any negative value also gives NORTH.
     */
    private String getSytleForHeading(Double heading) {

        if (heading < 22.5) {
            return NORTH;
        } else if (heading < 67.5) {
            return NORTHEAST;
        } else if (heading < 112.5) {
            return EAST;
        } else if (heading < 157.5) {
            return SOUTHEAST;
        } else if (heading < 202.5) {
            return SOUTH;
        } else if (heading < 247.5) {
            return SOUTHWEST;
        } else if (heading < 292.5) {
            return WEST;
        } else if (heading < 337.5) {
            return NORTHWEST;
        } else {
            return NORTH;
        }

    }

    /**
     * Adds each icon at the zip root as north.png, south.png and so on, matching the hrefs from
     * writeStyleDef so doc.kml resolves them relative to itself. Each image is decoded and
     * re-encoded as PNG instead of copied byte for byte. A write failure is logged and the next
     * icon is still tried, while read failures propagate to the caller.
     */
    private void writeDirectionalIcons(ZipOutputStream zos) throws IOException {
        String entryDirectory = "directions/";
        for (String string : directions) {
            string = string.toLowerCase();
            string = string + ".png";
            BufferedImage bufferedImage = null;

            try (InputStream stream = this.getClass().getClassLoader().getResourceAsStream(entryDirectory + string);) {
                bufferedImage = ImageIO.read(stream);

            }

            // ImageIO.read returns null when no reader recognises the data; such an icon is left
            // out of the zip.
            if (bufferedImage != null) {

                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    ImageIO.write(bufferedImage, "png", baos);
                    byte[] arr = baos.toByteArray();
                    ZipEntry ze = new ZipEntry(string);
                    zos.putNextEntry(ze);
                    zos.write(arr);
                    zos.closeEntry();
                } catch (IOException e) {
                    LOGGER.error("error adding image to KMZ", e);
                }
            }
        }
    }

    /**
     * TODO :: We should find a better way to do this, e.g., a style lookup table.
     */
    private String writeStyleDef() {
        // Example entry: <Style
        // id="north"><IconStyle><Icon><href>north.png</href></Icon></IconStyle></Style>.
        StringBuilder b = new StringBuilder();
        for (String string : directions) {
            b.append("<Style id=\"");
            b.append(string);
            b.append("\">");
            b.append("<IconStyle>");
            b.append("<Icon>");
            b.append("<href>");
            b.append(string);
            b.append(".png");
            b.append("</href>");
            b.append("</Icon>");
            b.append("</IconStyle>");
            b.append("</Style>");
            b.append(System.lineSeparator());

        }

        return b.toString();
    }

    /**
     * Reads the same classpath icons as writeDirectionalIcons but returns them keyed by file name,
     * such as "north.png". An IOException on one icon is logged and that key is omitted; a null
     * decode result is stored as a null value.
     */
    public Map<String, BufferedImage> getDirectionalIcons() {

        Map<String, BufferedImage> result = new HashMap<>();
        String entryDirectory = "directions/";
        for (String string : directions) {
            string = string.toLowerCase();
            string = string + ".png";

            try (InputStream stream = this.getClass().getClassLoader().getResourceAsStream(entryDirectory + string);) {
                BufferedImage bufferedImage = ImageIO.read(stream);
                result.put(string, bufferedImage);

            } catch (IOException e) {
                LOGGER.error("Could not read images", e);
            }
        }

        return result;
    }

    /**
     * Returns one standalone KML document per time key, each with only the eight icon styles from
     * writeStyleDef. The result is a HashMap, so callers that need chronological order must sort
     * the keys.
     */
    @SuppressWarnings({ "boxing", "resource" })
    public Map<Long, String> getKML(TimeZone timeZoneId) {
        Map<Long, String> rval = new HashMap<>();
        long timeSpanMillis = (long) (this.timeResolution * 3.6E06);
        for (Map.Entry<Long, Velocity2d[][]> dataAtTime : this.timeBasedData.entrySet()) {
            long key = dataAtTime.getKey();
            String timeSpan = KMLUtilities.createTimeSpanBlock(key, timeSpanMillis, timeZoneId);
            Velocity2d[][] velocityGrid = dataAtTime.getValue();
            StringBuilder p = new StringBuilder();

            String dataUnit = this.getDataUnit().toString().toLowerCase();
            boolean metersPerSecondUsed = ("meters_per_second".equals(dataUnit));
            dataUnit = metersPerSecondUsed ? "m/s" : dataUnit;

            p.append(KMLUtilities.kmlStart).append(System.lineSeparator());
            p.append("<!-- Begin Style Definitions -->").append(System.lineSeparator());
            p.append(writeStyleDef());

            p.append("<!-- End Style Definitions -->").append(System.lineSeparator());
            p.append(XMLUtilitiesForKML.getSchemaForVelocity2d());
            for (int i = 0; i < this.latitudeValues.length; i++) {

                for (int j = 0; j < this.longitudeValues.length; j++) {

                    Velocity2d vel = velocityGrid[i][j];
                    p.append(getKmlForGeoReferencedVelocity2d(this.latitudeValues[i], this.longitudeValues[j], vel, "HYCOM Ocean Current Data", timeSpan));

                }
            }

            p.append(KMLUtilities.kmlEnd);
            // The key is the time step's millisecond timestamp.
            rval.put(key, p.toString());

        }

        return rval;
    }

    /**
     * Builds one Placemark whose name combines the data type, a 32-point label and the magnitude
     * to three decimals. Example: heading 30, magnitude 0.51234 and unit meters_per_second give
     * the name "Currents NEbN 0.512 m/s" and style northeast. Any other unit appears as its
     * lowercased enum name.
     */
    public String getKmlForGeoReferencedVelocity2d(double latitude, double longitude, Velocity2d v, String description, String timespan) {

        Double heading = v.getHeading();

        String dataUnit = this.getDataUnit().toString().toLowerCase();
        boolean metersPerSecondUsed = ("meters_per_second".equals(dataUnit));

        if (metersPerSecondUsed) {
            dataUnit = "m/s";
        }

        StringBuilder b = new StringBuilder().append("<Placemark>").append("<name>").append(this.getDataType()).append(" ").append(getHeadingDescription(heading))
                .append(" ").append(String.format("%.3f", v.getMagnitude())).append(" ").append(dataUnit).append("</name>").append("<visibility>1</visibility>")
                .append("<description>").append(description).append("</description>").append(timespan);
        b.append("<styleUrl>#").append(getSytleForHeading(heading)).append("</styleUrl>");
        // KML coordinates take longitude first, then latitude.
        return b.append(XMLUtilitiesForKML.writeVector2DAsExtendedData(v)).append("<Point><coordinates>").append(longitude).append(",")
                .append(latitude).append("</coordinates></Point></Placemark>").toString();

    }

    /**
     * Styles for 32 compass points, each rotating the north-pointing icon to the
     * heading of its point.
     */
    static class StylesForCompassPoints {

        /**
         * 32 points give 11.25 degrees per index.
         */
        static final int NUMBER_OF_COMPASS_POINTS = 32;

        static final double DEGREES_PER_INDEX = 360.0 / NUMBER_OF_COMPASS_POINTS;

        public static final String IMAGE_FILE = "north.png";

        /**
         * The KML heading value rotates the shared north-pointing image, so a single icon file
         * serves every style.
         */
        public static String createStyleForHeading(String id, double heading) {
            StringBuilder b = new StringBuilder().append("<Style id=\"");
            b.append(id);
            b.append("\">");
            b.append("<IconStyle>");
            b.append("<heading>");
            b.append(heading);
            b.append("</heading>");
            b.append("<Icon>");
            b.append("<href>");
            b.append(IMAGE_FILE);
            b.append("</href>");
            b.append("</Icon>");
            b.append("</IconStyle>");
            b.append("</Style>");
            b.append(System.lineSeparator());

            return b.toString();

        }

        /**
         * Produces ids style0, style11, style22, style33, style45 and so on, with each heading set
         * to i × 11.25.
         */
        public static String createStyles() {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < NUMBER_OF_COMPASS_POINTS; i++) {
                String styleId = getStyleIdForIndex(i);
                b.append(createStyleForHeading(styleId, i * DEGREES_PER_INDEX));
            }
            return b.toString();
        }

        /**
         * Example: 100 / 11.25 = 8.89 rounds to 9, giving style101; 355 / 11.25 = 31.56 rounds to
         * 32, and modulo 32 wraps it to 0, giving style0.
         */
        public static String getHeadingStyleIdForHeading(Double heading) {
            long nearestIndex = Math.round(heading / DEGREES_PER_INDEX) % NUMBER_OF_COMPASS_POINTS;
            return getStyleIdForIndex((int) nearestIndex);
        }

        /**
         * @param i styles are numbered with an integer part of the heading for that index.
         *            E.g., i = 1, the style will be id=style11
         */
        static String getStyleIdForIndex(int i) {
            // Flooring i × 11.25 keeps the ids distinct because indices are 11.25 degrees apart;
            // for example, i = 3 gives 33.75, so the id is style33.
            return "style" + String.valueOf((((int) Math.floor(i * DEGREES_PER_INDEX))));
        }
    }

    @Override
    public String toString() {
        // Coordinate grids print through Arrays.toString; the velocity grids inside timeBasedData
        // print through the map's default formatting.
        return "OceanCurrentDataSet [timeResolution=" + this.timeResolution + ", latitudeValues=" + Arrays.toString(this.latitudeValues) + ", longitudeValues="
                + Arrays.toString(this.longitudeValues) + ", maxLon=" + this.maxLon + ", minLon=" + this.minLon + ", maxLat=" + this.maxLat + ", minLat=" + this.minLat
                + ", minTime=" + this.minTime + ", maxTime=" + this.maxTime + ", timeBasedData=" + this.timeBasedData + "]";
    }

    @Override
    public void writeFiles(File directory) {
        File metaFile = new File(directory, OCEAN_CURRENT_META_FILE_NAME);

        // Arguments go in the order maxLat, minLat, maxLon, minLon.
        BoundingBox dataBbox = new BoundingBox(this.maxLat, this.minLat, this.maxLon, this.minLon);
        try {
            // A missing or unreadable bounds file throws IOException and is ignored. Differing
            // bounds are only logged at debug level, and the metadata is still written with this
            // data's own box.
            BoundingBox readBbox = AreaData.readBoundsFileInDirectory(directory);
            if (!readBbox.equals(dataBbox)) {
                LOGGER.debug("Already have bounding box: {} in directory: {}, which differs from ocean data bbox: {}", readBbox, directory.getAbsolutePath(),
                        dataBbox);
            }
        } catch (IOException e) {
            // no big deal no contents, create it
        }

        try (PrintWriter pw = new PrintWriter(metaFile);) {
            String boundsString = AreaData.getBoundsString(dataBbox);

            // The second line holds the earliest and latest times, separated by a comma.
            String timeString = getEarliestTime() + "," + getLatestTime();

            pw.println(boundsString);
            pw.println(timeString);

        } catch (FileNotFoundException e) {
            LOGGER.error("Error writing ocean current metadata file", e);
        }

    }

    /**
     * Writes a KMZ with the icons first and doc.kml after them. Closing the ZipOutputStream also
     * closes the caller's outputStream.
     */
    public void writeKMZWithIcons(OutputStream outputStream, TimeZone timeZoneId) throws IOException {
        try (ZipOutputStream zos = new ZipOutputStream(outputStream);) {
            writeDirectionalIcons(zos);
            ZipEntry ze = new ZipEntry("doc.kml");
            zos.putNextEntry(ze);
            String kml = getSingleKML(timeZoneId);
            // getBytes() encodes with the platform default charset.
            byte[] kmlBytes = kml.getBytes();
            zos.write(kmlBytes);
            zos.closeEntry();
            zos.flush();
        }
    }

    @Override
    public Velocity2d[][] getData(long time) {
        // Delegates to the inherited interpolateTime, so times between keys come from the
        // superclass's interpolation.
        return interpolateTime(time);
    }

    @Override
    public String getDataType() {
        // The same "Currents" label given to the metadata, and the prefix of every placemark name.
        return "Currents";
    }

}
