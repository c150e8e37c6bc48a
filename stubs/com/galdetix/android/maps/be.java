// Stand-in for the map host's drawable shape base (obfuscated name): a shape's stroke colour, persisted through the map event dispatcher; its fill, weight and style are taken but not kept, as this host draws nothing.
package com.galdetix.android.maps;

import android.os.Bundle;

import com.galdetix.coremap.maps.coords.GeoPoint;
import com.galdetix.coremap.maps.coords.GeoPointMetaData;

import java.util.UUID;

public abstract class be extends am {
    /** Map event type dispatched when a shape is persisted. */
    public static final String ITEM_PERSIST = "item_persist";

    private int strokeColor = 0xFFFFFFFF;

    protected be(String uid) {
        super(uid == null ? UUID.randomUUID().toString() : uid);
    }

    public int getStrokeColor() { return strokeColor; }
    public void setStrokeColor(int color) { this.strokeColor = color; }

    public void setFillColor(int color) { }

    public void setStrokeWeight(double weight) { }

    public void setStyle(int style) { }

    /** The shape's vertices. */
    public abstract GeoPoint[] getPoints();

    /** The shape's center. */
    public abstract GeoPointMetaData getCenter();

    /** Saves the shape: the dispatcher tells its item-persist listeners. */
    public void persist(MapEventDispatcher dispatcher, Bundle extras, Class<?> source) {
        dispatcher.d(new ai(ITEM_PERSIST, null, this));
    }
}
