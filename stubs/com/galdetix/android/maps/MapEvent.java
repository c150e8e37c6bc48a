// Stand-in for the map host's map event: its type and the screen point.
package com.galdetix.android.maps;

import android.graphics.PointF;

public abstract class MapEvent {
    private final String type;
    private final PointF point;

    protected MapEvent(String type, PointF point) {
        this.type = type;
        this.point = point;
    }

    /** The event type, e.g. "map_click". */
    public String a() { return type; }

    /** The screen point of the event, or null. */
    public PointF d() { return point; }
}
