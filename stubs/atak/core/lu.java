// Stand-in for the map host's importable file types (obfuscated name).
package atak.core;

public final class lu {
    private lu() {}

    /** Extensions the host can import. */
    public static String[] a() {
        return new String[] {"zip", "kml", "kmz", "json", "txt"};
    }
}
