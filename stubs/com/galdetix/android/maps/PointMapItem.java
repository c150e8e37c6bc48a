// Stand-in for the map host's point map item: a map item placed at one point.
package com.galdetix.android.maps;

import com.galdetix.coremap.maps.coords.GeoPoint;
import com.galdetix.coremap.maps.coords.GeoPointMetaData;

public abstract class PointMapItem extends am {
    private final GeoPointMetaData point;

    protected PointMapItem(GeoPoint point, String uid) {
        super(uid);
        this.point = new GeoPointMetaData(point);
    }

    public GeoPoint getPoint() { return point.get(); }

    public GeoPointMetaData getGeoPointMetaData() { return point; }
}
