// Stand-in for the map host's map item under its obfuscated name: every concrete map item is one, so it and MapItem are one type.
package com.galdetix.android.maps;

public abstract class am extends MapItem {
    protected am(String uid) {
        super(uid);
    }
}
