// Stand-in for the map host's map item: an item with a uid, a type, a title and metadata, held by at most one map group; its visibility is taken but not kept, as this host draws nothing.
package com.galdetix.android.maps;

import java.util.HashMap;
import java.util.Map;

public abstract class MapItem {
    private final String uid;
    private String type = "";
    private String title;
    private final Map<String, Object> meta = new HashMap<>();
    MapGroup group;

    protected MapItem(String uid) {
        this.uid = uid;
    }

    public String getUID() { return uid; }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public void setVisible(boolean visible) { }

    public void setMetaString(String key, String value) { meta.put(key, value); }
    public void setMetaInteger(String key, int value) { meta.put(key, value); }
    public void setMetaBoolean(String key, boolean value) { meta.put(key, value); }

    /** Null when the key holds no string. */
    public String getMetaString(String key) {
        Object v = meta.get(key);
        return v instanceof String ? (String) v : null;
    }

    /** Takes this item out of the group holding it; false when no group holds it. */
    public boolean removeFromGroup() {
        MapGroup g = group;
        return g != null && g.removeItem(this);
    }
}
