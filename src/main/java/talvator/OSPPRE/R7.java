package talvator.OSPPRE;

/** Simple case mappings for CodePointUtil's case fold: a to lower case, b through upper case. */
final class R7 {
    static int a(int ch) {
        return Character.toLowerCase(ch);
    }

    static int b(int ch) {
        return Character.toLowerCase(Character.toUpperCase(ch));
    }

    private R7() {
    }
}
