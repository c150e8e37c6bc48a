// Stand-in for the map host's map event: its type, the screen point and the item it concerns.
package com.galdetix.android.maps;

import android.graphics.PointF;

public abstract class MapEvent {
    private final String type;
    private final PointF point;
    private final MapItem item;

    protected MapEvent(String type, PointF point, MapItem item) {
        this.type = type;
        this.point = point;
        this.item = item;
    }

    /** The event type, e.g. "map_click". */
    public String a() { return type; }

    /** The screen point of the event, or null. */
    public PointF d() { return point; }

    /** The item the event concerns, or null. */
    public MapItem b() { return item; }
}
