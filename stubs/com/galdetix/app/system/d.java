// Stand-in for the map host's flavour registry (obfuscated name): gives the installed FlavorProvider, none in the civilian host.
package com.galdetix.app.system;

public final class d {
    private static FlavorProvider provider;

    private d() {}

    /** The installed provider, or null when the host has none. */
    public static FlavorProvider b() { return provider; }

    /** Installs the host's provider. */
    public static void a(FlavorProvider p) { provider = p; }
}
