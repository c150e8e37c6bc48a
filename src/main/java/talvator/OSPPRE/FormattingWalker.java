package talvator.OSPPRE;

import java.util.ArrayList;
import java.util.List;

/**
 * Walks content whose runs of text and CDATA nodes are rewritten by the subclass: each run is
 * handed to analyzeTextRun, and the pieces it adds take the run's place.
 */
public abstract class FormattingWalker implements ContentWalker {

    /**
     * How text is trimmed: not at all, at the start, at the end, at both ends, or at both ends
     * with inner runs of whitespace made one space.
     */
    public enum TrimMode {
        NONE, LEFT, RIGHT, BOTH, COMPACT
    }

    private final List<? extends FeatureElement> content;
    protected final FormatState format;
    protected final boolean escape;
    private final List<Object> pieces = new ArrayList<>();
    private int cursor;

    protected FormattingWalker(List<? extends FeatureElement> content, FormatState format, boolean escape) {
        this.content = content;
        this.format = format;
        this.escape = escape;
        int i = 0;
        while (i < content.size()) {
            if (isText(content.get(i))) {
                int end = i;
                while (end < content.size() && isText(content.get(end))) {
                    end++;
                }
                TextAccumulator writer = new TextAccumulator();
                analyzeTextRun(writer, i, end - i);
                pieces.addAll(writer.pieces());
                i = end;
            } else {
                pieces.add(content.get(i++));
            }
        }
    }

    private static boolean isText(FeatureElement node) {
        return node.getContentType() == FeatureElement.ContentType.Text
                || node.getContentType() == FeatureElement.ContentType.CDATA;
    }

    /**
     * The node at the index of the content.
     */
    protected FeatureElement nodeAt(int index) {
        return content.get(index);
    }

    /**
     * Adds to the writer the pieces that the size text nodes from start become.
     */
    protected abstract void analyzeTextRun(TextAccumulator writer, int start, int size);

    /**
     * Adds the run with each text and CDATA node trimmed: the first at its start, the last at
     * its end, a single one at both (or with the given mode for every node when compact).
     */
    protected void appendTrimmed(TextAccumulator writer, int start, int size, boolean compact) {
        for (int k = 0; k < size; k++) {
            FeatureElement node = nodeAt(start + k);
            TrimMode mode = compact ? TrimMode.COMPACT
                    : size == 1 ? TrimMode.BOTH : k == 0 ? TrimMode.LEFT : k == size - 1 ? TrimMode.RIGHT : TrimMode.NONE;
            if (node.getContentType() == FeatureElement.ContentType.CDATA) {
                writer.appendCData(mode, node.getValue());
            } else {
                writer.appendText(mode, node.getValue());
            }
        }
    }

    @Override
    public boolean hasNext() {
        return cursor < pieces.size();
    }

    @Override
    public Object next() {
        return pieces.get(cursor++);
    }
}
