package com.bbn.landsar.geospatial;

import java.io.File;
import java.io.Serializable;
import java.util.Collection;

import com.bbn.landsar.geospatial.data_downloader.DataDownloader;
import com.bbn.roger.plugin.StartablePlugin;

/**
 * A plug-in source of roads and trails data: a code per position (0 = none).
 */
public abstract class AbstractRoadsAndTrails implements DataDownloader, StartablePlugin {

    /** The roads and trails code at a position. */
    public abstract int getRoadsAndTrailsForLatLon(double latDeg, double lonDeg);

    /** Writes the data into dir and returns the files written. */
    public abstract Collection<File> writeFiles(File dir);

    /**
     * One roads and trails code with its legend colour and description; read from a metadata
     * line "code,shortDescription,#rrggbb".
     */
    public static class RoadsAndTrailsMetaDataItem implements Serializable {

        private static final long serialVersionUID = 1L;

        private final int rtCode;
        private final String shortDescription;
        private final String color;

        public RoadsAndTrailsMetaDataItem(String line) {
            String[] t = line.split(",");
            rtCode = Integer.parseInt(t[0].trim());
            shortDescription = t[1].trim();
            color = t[2].trim();
        }

        public RoadsAndTrailsMetaDataItem(int rtCode, String shortDescription, String color) {
            this.rtCode = rtCode;
            this.shortDescription = shortDescription;
            this.color = color;
        }

        public int getRtCode() {
            return rtCode;
        }

        public String getShortDescription() {
            return shortDescription;
        }

        public String getColor() {
            return color;
        }

        /** The metadata line this item is read from. */
        public String toLine() {
            return rtCode + "," + shortDescription + "," + color;
        }
    }
}
