/*
 * Adds long-press handling to MapPointPuller. While pulling, a long press on the map or on a map
 * item opens a coordinate entry dialog that starts at the pressed location, and a confirmed
 * non-null point goes to the callback's onPointPulled. Other map events go to the superclass.
 * isListeningToMap guards startPullingPoints and stopPullingPoints, so a repeated call does
 * nothing until the other method has run.
 */
package com.galdetix.android.landsar.utils;

import android.graphics.PointF;

import atak.core.eg;

import com.galdetix.android.maps.ai;
import com.galdetix.android.maps.aj;
import com.galdetix.coremap.maps.coords.GeoPointMetaData;

public class CoordinateLocationPuller extends MapPointPuller {

    /**
     * Stops the long-press listeners from being registered twice, and stops listeners from being
     * cleared when none were registered.
     */
    private boolean isListeningToMap = false;

    public CoordinateLocationPuller(IMapPointPullerCallback mapPointPullerCallback, String instructionsToDisplay) {
        super(mapPointPullerCallback, instructionsToDisplay);
    }

    @Override
    public void onMapEvent(ai event) {
        if (event.a().equals("map_lngpress") || event.a().equals("item_lngpress")) {
            PointF point = event.d();
            final GeoPointMetaData geoPoint = mapViewWrapper.inverseWithElevation(point);
            // The call goes through the instance, so a subclass override, such as the circle
            // puller's, replaces the dialog step.
            openCoordinateDialog(geoPoint);
        } else {
            super.onMapEvent(event);
        }
    }

    /**
     * Opens the coordinate entry dialog starting at the given point.
     */
    public void openCoordinateDialog(final GeoPointMetaData geoPoint) {
        eg.a(mapViewWrapper.getContext()).a("Enter Coordinates", geoPoint, true, mapViewWrapper.getPoint(), null, false, new eg.a() {
                    @Override
                    public void a(String id, GeoPointMetaData geo, String alt) {
                        // A null point from the dialog is dropped without a callback.
                        if (geo.get() != null) {
                            mapPointPullerCallback.onPointPulled(geo.get());
                        }
                    }
                }
        );
    }

    /**
     * Starts pulling points and registers this puller for long presses on the map and on map items.
     * Does nothing if it is already listening.
     */
    @Override
    public void startPullingPoints() {
        if (!isListeningToMap) {
            super.startPullingPoints();
            aj galdeTixEventDispatcher = mapViewWrapper.getMapEventDispatcher();
            galdeTixEventDispatcher.a(); // prevent duplicate long press listeners
            galdeTixEventDispatcher.a("map_lngpress");
            galdeTixEventDispatcher.c("map_lngpress", this);
            galdeTixEventDispatcher.a("item_lngpress");
            galdeTixEventDispatcher.c("item_lngpress", this);
            isListeningToMap = true;
        }
    }

    @Override
    public void stopPullingPoints() {
        if (isListeningToMap) {
            mapViewWrapper.getMapEventDispatcher().b(); // clear all listeners
            super.stopPullingPoints();
            // Reset only after the listeners are cleared, so a later startPullingPoints registers
            // them again.
            isListeningToMap = false;
        }
    }
}
