// Stand-in for the map host's drawable shape base (obfuscated name): stroke, fill and style of a shape, persisted through the map event dispatcher.
package com.galdetix.android.maps;

import android.os.Bundle;

import com.galdetix.coremap.maps.coords.GeoPoint;
import com.galdetix.coremap.maps.coords.GeoPointMetaData;

import java.util.UUID;

public abstract class be extends am {
    /** Map event type dispatched when a shape is persisted. */
    public static final String ITEM_PERSIST = "item_persist";

    private int strokeColor = 0xFFFFFFFF;
    private int fillColor = 0;
    private double strokeWeight = 1;
    private int style;

    protected be(String uid) {
        super(uid == null ? UUID.randomUUID().toString() : uid);
    }

    public int getStrokeColor() { return strokeColor; }
    public void setStrokeColor(int color) { this.strokeColor = color; }

    public int getFillColor() { return fillColor; }
    public void setFillColor(int color) { this.fillColor = color; }

    public double getStrokeWeight() { return strokeWeight; }
    public void setStrokeWeight(double weight) { this.strokeWeight = weight; }

    public int getStyle() { return style; }
    public void setStyle(int style) { this.style = style; }

    /** The shape's vertices. */
    public abstract GeoPoint[] getPoints();

    /** The shape's center. */
    public abstract GeoPointMetaData getCenter();

    /** Saves the shape: the dispatcher tells its item-persist listeners. */
    public void persist(MapEventDispatcher dispatcher, Bundle extras, Class<?> source) {
        dispatcher.d(new ai(ITEM_PERSIST, null, this));
    }
}
