package talvator.OSPPRE;

import java.util.List;

/**
 * Visitor for processing shape elements of a document
 */
public interface ShapeVisitor {
    /**
     * Signal that a point shape element is about to be processed
     * @param ev element visitor that is traversing the document
     * @param ctx Context for the traversal
     * @param e Point to process
     * @throws PluginException if the processing cannot continue
     */
    void visitPoint(ElementVisitor ev, TraversalContext ctx, PointElement e) throws PluginException;

    /**
     * Signal that a label list is about to be processed
     * @param ev element visitor that is traversing the document
     * @param ctx Context for the traversal
     * @param labels Label list to process
     * @throws PluginException if the processing cannot continue
     */
    void visitLabelList(ElementVisitor ev, TraversalContext ctx, List<? extends FeatureElement> labels) throws PluginException;

    /**
     * Signal that a line shape element is about to be processed
     * @param ev element visitor that is traversing the document
     * @param ctx Context for the traversal
     * @param e Line to process
     * @throws PluginException if the processing cannot continue
     */
    void visitLine(ElementVisitor ev, TraversalContext ctx, LineElement e) throws PluginException;

    /**
     * Signal that a polygon shape element is about to be processed
     * @param ev element visitor that is traversing the document
     * @param ctx Context for the traversal
     * @param e Polygon to process
     * @throws PluginException if the processing cannot continue
     */
    void visitPolygon(ElementVisitor ev, TraversalContext ctx, PolygonElement e) throws PluginException;

    /**
     * Signal that a ring shape element is about to be processed
     * @param ev element visitor that is traversing the document
     * @param ctx Context for the traversal
     * @param e Ring to process
     * @throws PluginException if the processing cannot continue
     */
    void visitRing(ElementVisitor ev, TraversalContext ctx, RingElement e) throws PluginException;

    /**
     * Signal that a multi-geometry shape element is about to be processed
     * @param ev element visitor that is traversing the document
     * @param ctx Context for the traversal
     * @param e Multi-Geometry to process
     * @throws PluginException if the processing cannot continue
     */
    void visitMultiGeometry(ElementVisitor ev, TraversalContext ctx, MultiGeometryElement e) throws PluginException;

    /**
     * Signal that an icon style element is about to be processed
     * @param ev element visitor that is traversing the document
     * @param ctx Context for the traversal
     * @param e icon style to process
     * @throws PluginException if the processing cannot continue
     */
    void visitIconStyle(ElementVisitor ev, TraversalContext ctx, StyleElement e) throws PluginException;

    /**
     * Signal that a layer element is about to be processed
     * @param ev element visitor that is traversing the document
     * @param ctx Context for the traversal
     * @param layer layer to process
     * @throws PluginException if the processing cannot continue
     */
    void visitLayer(ElementVisitor ev, TraversalContext ctx, LayerElement layer) throws PluginException;

    /**
     * Signal that a shape element is about to be processed
     * @param ev element visitor that is traversing the document
     * @param ctx Context for the traversal
     * @param e shape element to process
     * @throws PluginException if the processing cannot continue
     */
    void visitShape(ElementVisitor ev, TraversalContext ctx, StyleElement e) throws PluginException;

    /**
     * Signal that a group container element is about to be processed
     * @param ev element visitor that is traversing the document
     * @param ctx Context for the traversal
     * @param e Group element to process
     * @throws PluginException if the processing cannot continue
     */
    void visitGroup(ElementVisitor ev, TraversalContext ctx, CommentNode e) throws PluginException;

    /**
     * Signal that a list of shape/feature elements is about to be visited
     *
     * @param ev    element visitor that is traversing the document
     * @param ctx   Context for the traversal
     * @param shape sub-shapes to process
     * @throws PluginException if the processing cannot continue
     */
    void visitFeatureList(ElementVisitor ev, TraversalContext ctx, List<? extends FeatureElement> shape) throws PluginException;
}
