// Stand-in for the map host's hint bar (obfuscated name): shows one line of text over the map until hidden.
package atak.core;

public class sh {
    private static final sh INSTANCE = new sh();

    private volatile String text;

    public static sh b() { return INSTANCE; }

    /** Shows the text. */
    public void a(String text) { this.text = text; }

    /** Hides the text. */
    public void e() { this.text = null; }

    /** The text shown, or null when hidden. */
    public String getText() { return text; }
}
