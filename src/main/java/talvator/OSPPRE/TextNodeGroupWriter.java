/*
 * Writes a run of child nodes as text and drops the run entirely when it holds nothing but
 * whitespace LayerElement nodes.
 */
package talvator.OSPPRE;

import java.util.List;

public class TextNodeGroupWriter extends FormattingWalker {

    @Override
    protected void analyzeTextRun(TextAccumulator writer, int i, int size) {
        int j;

        // skip the run when it is nothing but whitespace text
        for (j = size; --j >= 0; ) {
            FeatureElement node = this.nodeAt(i + j);
            if (!(node instanceof LayerElement) || !XmlChars.isAllWhitespace(node.getValue())) {
                break;
            }
        }

        if (j >= 0) {
            for (int index = 0; index < size; ++index) {
                FeatureElement node = this.nodeAt(i + index);
                // Text and CDATA values are written untrimmed, and any other node type is written
                // raw.
                switch (node.getContentType()) {
                    case Text:
                        writer.appendText(FormattingWalker.TrimMode.NONE, node.getValue());
                        break;
                    case CDATA:
                        writer.appendCData(FormattingWalker.TrimMode.NONE, node.getValue());
                        break;
                    default:
                        writer.appendRaw(node);

                }
            }
        }
    }

    public TextNodeGroupWriter(List<? extends FeatureElement> xmlChildren, FormatState output, boolean withPrologue) {
        super(xmlChildren, output, withPrologue);
    }

}
