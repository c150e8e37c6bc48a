package talvator.OSPPRE;

/**
 * XML comment node whose text is validated whenever it is set through setComment.
 */
public class CommentNode extends XmlImportOptions {


    /** The comment string */
    protected String comment;

    protected CommentNode(){
        super(NodeType.Comment);
    }

    @Override
    public String toString() {
        return "[Comment: " + new NodeFormatter().format(this) + "]";
    }

    /**
     * Set the comment of this node.
     *
     * @param comment
     *         The comment string
     *
     * @return a reference to this object
     */
    public CommentNode setComment(String comment) {
        // A null result means the text is valid. Otherwise the exception is thrown before
        // assignment, so the old comment stays.
        String err = CommentValidator.validate(comment);
        if (err != null) {
            throw new IllegalXmlDataException(comment, "comment", err);
        }

        this.comment = comment;

        return this;
    }

    /**
     * Create a new Comment with the specified text.
     *
     * @param comment
     *         The comment string.
     */
    public CommentNode(String comment) {
        super(NodeType.Comment);
        // Routing through setComment applies validation. The protected no-arg constructor leaves
        // comment null.
        setComment(comment);
    }


    @Override
    public String getData(){
        return comment;
    }

    @Override
    public CommentNode clone() {
        return (CommentNode) super.clone();
    }

    @Override
    public CommentNode shallowClone() {
        return (CommentNode) super.shallowClone();
    }

    private static final long MAX_LENGTH = 200;

    /**
     * Get the comment of this node.
     *
     * @return the comment string.
     */
    public String getComment() {
        return this.comment;
    }

    @Override
    protected CommentNode copyWith(XmlSource opt) {
        return (CommentNode) super.copyWith(opt);
    }
}
