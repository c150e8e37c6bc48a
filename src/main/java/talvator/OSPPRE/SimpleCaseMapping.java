package talvator.OSPPRE;

/**
 * Simple case mappings for CodePointUtil's case fold: toLowerCase to lower case,
 * toLowerCaseOfUpperCase through upper case.
 */
final class SimpleCaseMapping {
    static int toLowerCase(int ch) {
        return Character.toLowerCase(ch);
    }

    static int toLowerCaseOfUpperCase(int ch) {
        return Character.toLowerCase(Character.toUpperCase(ch));
    }

    private SimpleCaseMapping() {
    }
}
