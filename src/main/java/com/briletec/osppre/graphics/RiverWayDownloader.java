/*
 * Contract for a DataDownloader that fetches river network data for a bounding box and builds it
 * from JSON text.
 */
package com.briletec.osppre.graphics;

import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.RiverNetworkData;
import com.bbn.landsar.geospatial.data_downloader.DataDownloader;

public interface RiverWayDownloader extends DataDownloader {

    public RiverNetworkData getRiverWayData(BoundingBox box);

    RiverNetworkData constructRiverNetworkData(String json);

}
