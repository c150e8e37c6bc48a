// Stand-in for the map host's marker (obfuscated name): a point map item; its title is its callsign when one is set.
package com.galdetix.android.maps;

import com.galdetix.coremap.maps.coords.GeoPoint;

public class ar extends PointMapItem {
    public ar(GeoPoint point, String uid) {
        super(point, uid);
    }

    @Override
    public String getTitle() {
        String callsign = getMetaString("callsign");
        return callsign != null ? callsign : super.getTitle();
    }
}
