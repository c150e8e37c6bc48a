/*
 * Yields a list's elements one at a time, in list order, through a cursor that starts at zero.
 */
package talvator.OSPPRE;

import java.util.List;

/**
 * Walks content as it is, whitespace included.
 */
public class PreserveWalker implements ContentWalker {

    private final List<? extends FeatureElement> content;
    private int cursor;

    public PreserveWalker(List<? extends FeatureElement> content) {
        this.content = content;
    }

    @Override
    public boolean hasNext() {
        return cursor < content.size();
    }

    @Override
    public Object next() {
        // The list's get throws past the end, so check hasNext first.
        return content.get(cursor++);
    }
}
