// Stand-in for the map host's map group under its obfuscated name: every concrete group is one, so it and MapGroup are one type.
package com.galdetix.android.maps;

import java.util.ArrayList;
import java.util.Collection;

public class ak extends MapGroup {
    public ak(String name) {
        super(name);
    }

    /** The child group of that name, or null. */
    public ak c(String name) {
        for (ak child : childGroups()) {
            if (child.g().equals(name)) return child;
        }
        return null;
    }

    /** The child group of that name, added first if missing. */
    public ak a(String name) {
        synchronized (groups) {
            ak child = c(name);
            if (child == null) {
                child = new ak(name);
                groups.add(child);
            }
            return child;
        }
    }

    /** Adds the item to this group, taking it out of any group that held it. */
    public void d(am item) {
        item.removeFromGroup();
        synchronized (items) {
            items.add(item);
        }
        item.group = this;
    }

    /** Takes the item out of this group; false when this group did not hold it. */
    public boolean g(am item) {
        return item != null && removeItem(item);
    }

    /** The group's name. */
    public String g() {
        return getFriendlyName();
    }

    /** A copy of the items this group holds. */
    public Collection<am> j() {
        synchronized (items) {
            return new ArrayList<>(items);
        }
    }
}
