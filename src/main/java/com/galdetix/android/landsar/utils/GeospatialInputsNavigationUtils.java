/*
 * Pops one description off the settings' geospatial stack, picks the show action that matches its
 * data type, sets that action on the caller's intent and hands the intent to the AtakBroadcast
 * instance.
 */
package com.galdetix.android.landsar.utils;

import android.content.Intent;

import talvator.OSPPRE.ExclusionZoneDropDown;
import talvator.OSPPRE.ExclusionZonesDropDown;
import talvator.OSPPRE.LostPersonInputSettings;
import talvator.OSPPRE.RendezvousPointsReceiver;

import com.galdetix.android.ipc.AtakBroadcast;
import com.bbn.landsar.motionmodel.GeospatialInputDescriptions;
import com.bbn.landsar.motionmodel.UserEnteredGeospatialData;

public class GeospatialInputsNavigationUtils {

    public static final void sendGeoIntent(LostPersonInputSettings wrapper, Intent intent) {
        // The pop consumes the entry even when its type matches none of the three branches, and in
        // that case nothing is sent.
        GeospatialInputDescriptions input = wrapper.getGeospatialStack().pop();
        if(input.getGeospatialDataType().equals(UserEnteredGeospatialData.GeospatialDataType.GOAL_POINTS)) {
            sendIntent(intent, RendezvousPointsReceiver.SHOW_RENDEZVOUS_POINTS_ACTION);
        } else if(input.getGeospatialDataType().equals(UserEnteredGeospatialData.GeospatialDataType.POLYGON_EXCLUSIONS)) {
            sendIntent(intent, ExclusionZoneDropDown.SHOW_RECEIVER_ACTION);
        } else if(input.getGeospatialDataType().equals(UserEnteredGeospatialData.GeospatialDataType.EXCLUSION_ZONE)) {
            sendIntent(intent, ExclusionZonesDropDown.SHOW_RECEIVER_ACTION);
        }
    }

    /**
     * setAction replaces whatever action the intent already carried, so any extras the caller put
     * on it travel under the new action.
     */
    private static void sendIntent(Intent intent, String receivingIntentString) {
        intent.setAction(receivingIntentString);
        AtakBroadcast.getInstance().a(intent);
    }
}
