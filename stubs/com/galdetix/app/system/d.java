// Stand-in for the map host's flavour registry (obfuscated name): gives the installed FlavorProvider, none in the civilian host.
package com.galdetix.app.system;

public final class d {
    private d() {}

    /** The installed provider, or null when the host has none. */
    public static FlavorProvider b() { return null; }
}
