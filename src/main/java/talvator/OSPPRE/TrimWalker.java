package talvator.OSPPRE;

import java.util.List;

/**
 * Walks content with whitespace removed from the ends of each run of text.
 */
public class TrimWalker extends FormattingWalker {

    public TrimWalker(List<? extends FeatureElement> content, FormatState format, boolean escape) {
        super(content, format, escape);
    }

    @Override
    protected void analyzeTextRun(TextAccumulator writer, int start, int size) {
        appendTrimmed(writer, start, size, false);
    }
}
