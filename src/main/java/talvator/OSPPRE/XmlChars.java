package talvator.OSPPRE;

/**
 * Tests on the characters of XML text.
 */
public final class XmlChars {

    private XmlChars() {
    }

    /**
     * Tells whether c is XML whitespace: space, tab, line feed or carriage return.
     */
    public static boolean isWhitespace(char c) {
        return c == ' ' || c == '\t' || c == '\n' || c == '\r';
    }

    /**
     * Tells whether the text holds only XML whitespace (true for empty text).
     */
    public static boolean isAllWhitespace(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (!isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
