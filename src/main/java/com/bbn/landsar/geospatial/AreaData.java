package com.bbn.landsar.geospatial;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.Map;
import java.util.UUID;

import com.bbn.landsar.geospatial.data_downloader.AdditionalData;

/**
 * The geospatial data of one area: elevation, land cover, currents, wind and additional data.
 * An area directory holds its bounds in ElevationLatLon.txt as "south,north,west,east".
 */
public interface AreaData extends Serializable {

    /** Name of the bounds file in an area data directory. */
    String BOUNDS_FILE_NAME = "ElevationLatLon.txt";

    UUID getId();

    String getAreaName();

    BoundingBox getBoundingBox();

    AbstractElevationData getElevationData();

    AbstractLandCoverData getLandcoverData();

    AbstractTimeBasedVectorData getCurrentData();

    WindData getWindData();

    /** Additional data keyed by its area data type, e.g. "Roads and Trails". */
    Map<String, AdditionalData> getAdditionalData();

    AdditionalData getAdditionalData(String areaDataType);

    void writeToFiles(File dir);

    /** "south,north,west,east" in degrees. */
    static String getBoundsString(BoundingBox bbox) {
        return bbox.getSouthLatDeg() + "," + bbox.getNorthLatDeg() + "," + bbox.getWestLonDeg() + ","
                + bbox.getEastLonDeg();
    }

    /** Inverse of getBoundsString. */
    static BoundingBox parseBoundsString(String bounds) {
        String[] t = bounds.trim().split(",");
        return new BoundingBox(Double.parseDouble(t[1].trim()), Double.parseDouble(t[0].trim()),
                Double.parseDouble(t[3].trim()), Double.parseDouble(t[2].trim()));
    }

    /** Reads the bounds string on the first line of file. */
    static BoundingBox readBoundsFile(File file) throws IOException {
        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            String line = br.readLine();
            if (line == null) {
                throw new IOException("No bounds in " + file);
            }
            return parseBoundsString(line);
        }
    }

    /** Reads the bounds file of an area data directory. */
    static BoundingBox readBoundsFileInDirectory(File dir) throws IOException {
        return readBoundsFile(new File(dir, BOUNDS_FILE_NAME));
    }
}
