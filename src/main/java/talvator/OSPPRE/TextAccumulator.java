package talvator.OSPPRE;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the pieces a run of text nodes is written as, trimming text as asked.
 */
public class TextAccumulator {

    private final List<Object> pieces = new ArrayList<>();

    /**
     * Adds text, trimmed as the mode says; text that trims to nothing is dropped.
     */
    public void appendText(FormattingWalker.TrimMode mode, String text) {
        String value = trim(mode, text);
        if (!value.isEmpty()) {
            pieces.add(value);
        }
    }

    /**
     * Adds a CDATA section, trimmed as the mode says.
     */
    public void appendCData(FormattingWalker.TrimMode mode, String text) {
        pieces.add(new CData(trim(mode, text)));
    }

    /**
     * Adds a node to be written as it is.
     */
    public void appendRaw(FeatureElement node) {
        pieces.add(node);
    }

    List<Object> pieces() {
        return pieces;
    }

    private static String trim(FormattingWalker.TrimMode mode, String text) {
        int start = 0;
        int end = text.length();
        if (mode == FormattingWalker.TrimMode.LEFT || mode == FormattingWalker.TrimMode.BOTH
                || mode == FormattingWalker.TrimMode.COMPACT) {
            while (start < end && XmlChars.isWhitespace(text.charAt(start))) start++;
        }
        if (mode == FormattingWalker.TrimMode.RIGHT || mode == FormattingWalker.TrimMode.BOTH
                || mode == FormattingWalker.TrimMode.COMPACT) {
            while (end > start && XmlChars.isWhitespace(text.charAt(end - 1))) end--;
        }
        String value = text.substring(start, end);
        if (mode != FormattingWalker.TrimMode.COMPACT) {
            return value;
        }
        StringBuilder sb = new StringBuilder(value.length());
        boolean inSpace = false;
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (XmlChars.isWhitespace(c)) {
                if (!inSpace) sb.append(' ');
                inSpace = true;
            } else {
                sb.append(c);
                inSpace = false;
            }
        }
        return sb.toString();
    }

    /**
     * A CDATA section to be written.
     */
    public static final class CData {

        public final String text;

        CData(String text) {
            this.text = text;
        }
    }
}
