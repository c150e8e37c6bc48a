// Stand-in for the map host's map event under its obfuscated name: every event the dispatcher delivers is one, so it and MapEvent are one type.
package com.galdetix.android.maps;

import android.graphics.PointF;

public final class ai extends MapEvent {
    /** item: the item the event concerns, or null (no listener here reads it). */
    public ai(String type, PointF point, MapItem item) {
        super(type, point);
    }
}
