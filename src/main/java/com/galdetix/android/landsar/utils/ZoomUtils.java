package com.galdetix.android.landsar.utils;

import com.bbn.landsar.geospatial.BoundingBox;
import com.briletec.osppre.api.LostPersonInputs;
import com.galdetix.android.maps.MapView;
import com.galdetix.coremap.maps.coords.GeoPoint;
import com.galdetix.map.CameraController;

/**
 * Moves the map camera onto a lost person instance's area.
 */
public final class ZoomUtils {
    private ZoomUtils() {
    }

    /** Centers the map on the inputs' bounding box, zoomed so about spanMeters fit across the map. */
    public static void zoomToCenter(LostPersonInputs inputs, int spanMeters) {
        BoundingBox box = inputs.getBoundingBox();
        zoomTo(new GeoPoint((box.getNorthLatDeg() + box.getSouthLatDeg()) / 2,
                (box.getEastLonDeg() + box.getWestLonDeg()) / 2), spanMeters);
    }

    /** Centers the map on the instance's bounding box, zoomed so the box fits across the map. */
    public static void zoomToCenter(LostPersonInstanceInfo instance) {
        zoomTo(instance.getCenterGeoPoint(), instance.getBoundingBox().calcEwExtent());
    }

    private static void zoomTo(GeoPoint center, double spanMeters) {
        MapView mapView = MapView.getMapView();
        CameraController.c.a(mapView.getRenderer3(), center, false);
        CameraController.c.c(mapView.getRenderer3(), spanMeters / Math.max(1, mapView.getWidth()), false);
    }
}
