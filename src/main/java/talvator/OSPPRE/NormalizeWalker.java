package talvator.OSPPRE;

import java.util.List;

/**
 * Walks content with each run of whitespace in text made one space and the ends trimmed.
 */
public class NormalizeWalker extends FormattingWalker {

    public NormalizeWalker(List<? extends FeatureElement> content, FormatState format, boolean escape) {
        super(content, format, escape);
    }

    @Override
    protected void analyzeTextRun(TextAccumulator writer, int start, int size) {
        appendTrimmed(writer, start, size, true);
    }
}
