package talvator.OSPPRE;

/**
 * Writes nodes as XML text.
 */
public class NodeFormatter {

    public NodeFormatter() {
    }

    /**
     * The comment as XML: &lt;!--text--&gt;.
     */
    public String format(CommentNode comment) {
        return "<!--" + comment.getComment() + "-->";
    }
}
