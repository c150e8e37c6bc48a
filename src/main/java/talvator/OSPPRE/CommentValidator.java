package talvator.OSPPRE;

/**
 * Checks the text of XML comments.
 */
final class CommentValidator {

    private CommentValidator() {
    }

    /**
     * Returns null when the text may stand in a comment, else why not: it may not hold "--", end
     * with "-", or hold a character XML does not allow.
     */
    static String validate(String data) {
        if (data.contains("--")) {
            return "Comments cannot contain double hyphens (--)";
        }
        if (data.endsWith("-")) {
            return "Comment data cannot end with a hyphen.";
        }
        for (int i = 0; i < data.length(); ) {
            int c = data.codePointAt(i);
            boolean legal = c == 0x9 || c == 0xA || c == 0xD
                    || (c >= 0x20 && c <= 0xD7FF)
                    || (c >= 0xE000 && c <= 0xFFFD)
                    || (c >= 0x10000 && c <= 0x10FFFF);
            if (!legal) {
                return String.format("0x%x is not a legal XML character", c);
            }
            i += Character.charCount(c);
        }
        return null;
    }
}
