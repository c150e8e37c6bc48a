// Stand-in for the map host's root map group: holds the host's standard groups (user objects, Cursor-on-Target and drawing objects).
package com.galdetix.android.maps;

public class RootMapGroup extends ak {
    public RootMapGroup() {
        super("Root");
        for (String top : new String[] {"User Objects", "Cursor on Target"}) {
            ak group = a(top);
            group.a("Friendly");
            group.a("Hostile");
            group.a("Neutral");
        }
        a("Drawing Objects");
    }

    /** The group of that name anywhere below the root, or null. */
    public MapGroup findMapGroup(String name) {
        return find(this, name);
    }

    private static ak find(ak parent, String name) {
        for (ak child : parent.childGroups()) {
            if (child.g().equals(name)) return child;
            ak found = find(child, name);
            if (found != null) return found;
        }
        return null;
    }
}
