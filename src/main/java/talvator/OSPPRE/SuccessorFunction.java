/*
 * Generates a node's successors. It asks the source for the bounds reachable from the node's value
 * and turns each one into a node through the factory, which receives both the parent node and the
 * bounds.
 */
package talvator.OSPPRE;

public class SuccessorFunction<A, S, N extends Node<A, S, N>> implements SuccessorGenerator<A, S, N> {

    private NodeFactory<A, S, N> edgeFactory;
    private SuccessorSource<A, S> successorSource;

    public SuccessorFunction(SuccessorSource<A, S> successorSource, NodeFactory<A, S, N> edgeFactory) {
        this.successorSource = successorSource;
        this.edgeFactory = edgeFactory;
    }

    @Override
    public Iterable<N> successors(N node) {
        return IterableTransforms.transform(successorSource.successorsOf(node.getValue()), new Mapper<Bounds<A, S>, N>() {
            @Override
            public N apply(Bounds<A, S> bounds) {
                return edgeFactory.create(node, bounds);
            }
        });
    }

    public NodeFactory<A, S, N> getEdgeFactory() {
        return edgeFactory;
    }

    public SuccessorSource<A, S> getSource() {
        return successorSource;
    }
}
