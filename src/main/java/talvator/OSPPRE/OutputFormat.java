package talvator.OSPPRE;

/**
 * How XML output treats the whitespace of text.
 */
public class OutputFormat extends FormatState {

    /**
     * What becomes of the whitespace in text.
     */
    public enum TextMode {
        /** Kept as it is. */
        PRESERVE,
        /** Runs of whitespace become one space. */
        NORMALIZE,
        /** Whitespace at the ends of text is removed. */
        TRIM,
        /** Text made only of whitespace is removed. */
        TRIM_FULL_WHITE
    }

    private final TextMode textMode;

    public OutputFormat(TextMode textMode) {
        this.textMode = textMode;
    }

    public TextMode getTextMode() {
        return textMode;
    }
}
