/*
 * Process-wide holder of the default land-cover metadata and its name. Setting the metadata also
 * records its name, so the type getter returns null until the first set.
 */
package com.galdetix.android.landsar.state;

import com.bbn.landsar.geospatial.LandCoverMetaData;

public class LandcoverMetadataState {
    private LandCoverMetaData defaultLandcoverMetadata;
    private String landCoverMetadataType;

    private static LandcoverMetadataState landcoverMetadataState;

    private LandcoverMetadataState(){}

    /**
     * The single instance is created on the first call.
     */
    public static LandcoverMetadataState getInstance(){
        if (landcoverMetadataState == null){
            landcoverMetadataState = new LandcoverMetadataState();
        }
        return landcoverMetadataState;
    }

    public void setDefaultLandcoverMetadata(LandCoverMetaData landCoverMetaData){
        defaultLandcoverMetadata = landCoverMetaData;
        // The name is copied from the metadata at set time, so a null argument throws here instead
        // of being stored.
        landCoverMetadataType = landCoverMetaData.getName();
    }

    public LandCoverMetaData getDefaultLandcoverMetadata(){
        return defaultLandcoverMetadata;
    }

    public String getLandCoverMetadataType(){
        return landCoverMetadataType;
    }

}
