package com.bbn.landsar.geospatial.data_downloader;

import java.io.File;
import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/**
 * Extra gridded or vector data of an area (roads and trails, river network...), stored with the
 * area data under its own type name. Implementations have a public no-arg constructor so they
 * can be made and loaded from an area directory.
 */
public interface AdditionalData extends Serializable {

    /** The type name the data is kept under, e.g. "Roads and Trails". */
    String getAreaDataType();

    List<DataDownloaderLegendRow> getLegend();

    /** Value at a position, or null where there is none. */
    Integer getValueLatLon(double latDeg, double lonDeg);

    void loadFromDisk(File dir);

    /** Writes the data into dir and returns the files written. */
    Collection<File> writeFiles(File dir);
}
