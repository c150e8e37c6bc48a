// Stand-in for the map host's drawing tools component: gives the map group that holds drawn shapes.
package com.galdetix.android.drawing;

import com.galdetix.android.maps.MapView;
import com.galdetix.android.maps.ak;

public final class DrawingToolsMapComponent {
    private DrawingToolsMapComponent() {}

    /** The "Drawing Objects" group of the map view's root group. */
    public static ak a() {
        return MapView.getMapView().getRootGroup().a("Drawing Objects");
    }
}
