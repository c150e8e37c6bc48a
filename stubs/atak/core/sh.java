// Stand-in for the map host's hint bar (obfuscated name): told to show one line of text over the map and to hide it; this host draws no map, so it shows nothing.
package atak.core;

public class sh {
    private static final sh INSTANCE = new sh();

    public static sh b() { return INSTANCE; }

    /** Shows the text. */
    public void a(String text) { }

    /** Hides the text. */
    public void e() { }
}
