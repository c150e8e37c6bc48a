// Stand-in for the map host's camera controller: moves the renderer's camera.
package com.galdetix.map;

import com.galdetix.coremap.maps.coords.GeoPoint;

public final class CameraController {
    private CameraController() {}

    /** Camera programmatic moves (obfuscated name). */
    public static final class c {
        private c() {}

        /** Zooms to the given resolution in meters per pixel. */
        public static void c(MapRenderer3 renderer, double resolution, boolean animate) {
            renderer.setResolution(resolution);
        }

        /** Pans so the point is at the center of the map. */
        public static void a(MapRenderer3 renderer, GeoPoint point, boolean animate) {
            renderer.setFocus(point);
        }
    }
}
