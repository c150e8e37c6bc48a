// Stand-in for the map host's drawn rectangle (obfuscated name); it is the host's Rectangle.
package com.galdetix.android.drawing.mapItems;

import com.galdetix.android.editableShapes.Rectangle;
import com.galdetix.android.maps.ak;
import com.galdetix.coremap.maps.coords.GeoPoint;

import java.util.UUID;

public class b extends Rectangle {
    b(GeoPoint[] corners) {
        super(UUID.randomUUID().toString(), corners);
    }

    /** Builds a rectangle meant for a group from its points. */
    public static class a extends Rectangle.Builder {
        /** A builder for a rectangle meant for the group, made from its points as mode says (three points here). */
        public a(ak group, Rectangle.Builder.Mode mode) {
        }

        /** The rectangle; it joins the group when added to it. */
        public b a() {
            return new b(corners());
        }
    }
}
