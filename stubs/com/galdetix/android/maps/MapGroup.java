// Stand-in for the map host's map group: a named group holding map items and child groups.
package com.galdetix.android.maps;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class MapGroup {
    private final String name;
    final List<am> items = new ArrayList<>();
    final List<ak> groups = new ArrayList<>();

    protected MapGroup(String name) {
        this.name = name;
    }

    public String getFriendlyName() { return name; }

    /** A copy of the items this group holds (not those of its child groups). */
    public Collection<MapItem> getItems() {
        synchronized (items) {
            return new ArrayList<MapItem>(items);
        }
    }

    /** The item of this group or of a descendant group with the uid, or null. */
    public MapItem deepFindUID(String uid) {
        synchronized (items) {
            for (am item : items) {
                if (item.getUID().equals(uid)) return item;
            }
        }
        for (ak child : childGroups()) {
            MapItem found = child.deepFindUID(uid);
            if (found != null) return found;
        }
        return null;
    }

    boolean removeItem(MapItem item) {
        synchronized (items) {
            if (!items.remove(item)) return false;
        }
        item.group = null;
        return true;
    }

    List<ak> childGroups() {
        synchronized (groups) {
            return new ArrayList<>(groups);
        }
    }
}
