package com.bbn.landsar.geospatial.data_downloader;

import java.io.File;
import java.util.List;
import java.util.Set;

import com.bbn.landsar.geospatial.BoundingBox;

/**
 * Gets one type of additional data for a box.
 */
public interface DataDownloader {

    /** The data for bbox, or null if there is none. */
    AdditionalData getData(BoundingBox bbox);

    String getAreaDataType();

    List<DataDownloaderLegendRow> getLegend();

    /** KML files outlining where this downloader has data. */
    Set<File> getBoundsKmls();
}
