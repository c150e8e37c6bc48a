/*
 * Explores states outward from a start node, yielding one node per iterator step while expanding
 * it through the NodeExpander. The iterator's methods share two structures: a queue of waiting
 * states (the frontier) and a map from each state to the cheapest node seen for it. New successor
 * states are always added, but a known state is re-added only when a strictly cheaper node reaches
 * it. findMatching drains the whole iteration, then reports the stored node for the first matching
 * state, with the count of nodes visited and the elapsed milliseconds.
 */
package talvator.OSPPRE;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;

/**
 * Graph search that re-queues a state whenever a cheaper node reaching it is found. In strict
 * mode a node whose depth exceeds the number of known states aborts the search with a
 * {@link CycleDetectedException}.
 */
public class GraphSearch<A, S, C extends Comparable<C>, N extends WeightedNode<A, S, C, N>> extends
        Search<A, S, N> {

    protected N start;
    protected NodeExpander<A, S, N> graph;
    /**
     * Defaults to true, so a new search aborts with CycleDetectedException as soon as a polled
     * node is deeper than the number of states recorded so far.
     */
    protected boolean strict = true;

    public GraphSearch(N start, NodeExpander<A, S, N> graph) {
        this.start = start;
        this.graph = graph;
    }

    public N getStart() {
        return start;
    }

    public NodeExpander<A, S, N> getGraph() {
        return graph;
    }

    public boolean isStrict() {
        return strict;
    }

    public void setStrict(boolean strict) {
        this.strict = strict;
    }

    public void setStart(N n) {
        this.start = n;
    }

    public void setGraph(NodeExpander<A, S, N> graph) {
        this.graph = graph;
    }

    @Override
    public SearchIterator iterator() {
        return new SearchIterator();
    }

    @Override
    public Result findMatching(NodeMatcher<N> matcher) {
        SearchIterator itr = iterator();
        int i = 0;
        // Shadows the start field and holds the wall-clock time used for the elapsed value in the
        // Result.
        long start = System.currentTimeMillis();
        N best = null;
        while (itr.hasNext()) {
            i++;
            N next = itr.next();
            // Only the first match is kept, but iteration continues until the frontier is empty,
            // so i counts every node polled.
            if (best == null && matcher.apply(next)) {
                best = next;
            }
        }
        long end = System.currentTimeMillis();
        if (best != null) {
            // The map is read again because a cheaper node for the same state may have replaced
            // the matched one after it was returned.
            N n = itr.nodesByKey.get(best.getState());
            return new Result(n, i, end - start);
        } else {
            return new Result(Collections.<N>emptyList(), i, end - start);
        }

    }

    @SuppressWarnings("rawtypes")
    public class SearchIterator implements Iterator<N> {

        protected Queue<S> frontier;
        protected Map<S, N> nodesByKey;

        protected SearchIterator() {
            this.frontier = new StateQueue<S>();
            this.nodesByKey = new HashMap<S, N>();
            // The start node is read when the iterator is built, so setStart does not affect an
            // iterator already in use.
            frontier.add(start.getState());
            nodesByKey.put(start.getState(), start);
        }

        protected N pollNode() {
            S key = frontier.poll();
            N n = nodesByKey.get(key);
            return n;
        }

        @SuppressWarnings("unchecked")
        protected void enqueue(N n) {
            S k = n.getState();
            // A state already waiting is not queued twice; updating the map alone makes the later
            // poll return the cheaper node.
            if (!frontier.contains(k)) {
                frontier.add(k);
            }
            nodesByKey.put(k, n);
        }

        @SuppressWarnings("unchecked")
        @Override
        public N next() {
            N u = pollNode();
            // Example: with three states recorded, a polled node of depth 4 aborts the search.
            if (strict && u.getDepth() > nodesByKey.size()) {
                throw new CycleDetectedException();
            }
            for (Iterator<?> successors = graph.expand(u).iterator(); successors.hasNext(); ) {
                N v = (N) successors.next();
                C du = v.getCost();
                N vPrev = nodesByKey.get(v.getState());
                if (vPrev != null) {
                    C dvPrev = vPrev.getCost();
                    // Only a strictly lower cost replaces the stored node: a known cost of 5 gives
                    // way to 3 but not to another 5. Polled states stay in the map, so an
                    // already-expanded state is queued again when it improves.
                    if (du.compareTo(dvPrev) < 0) {
                        // cheaper path to a known state: relax it
                        enqueue(v);
                    }
                } else {
                    enqueue(v);
                }
            }
            return u;
        }

        @Override
        public boolean hasNext() {
            return !frontier.isEmpty();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

    }

}
