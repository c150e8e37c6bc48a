package talvator.OSPPRE;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A search over the nodes of a graph; iterating yields the nodes in the order the search visits
 * them.
 */
public abstract class Search<A, S, N> implements Iterable<N> {

    /**
     * Runs the search and returns the path to the first node the matcher accepts.
     */
    public abstract Result findMatching(NodeMatcher<N> matcher);

    /**
     * The outcome of a search: the path found (empty when none), the number of nodes visited and
     * the time taken.
     */
    public static class Result {

        /** The nodes from the start to the goal, or empty when none was found. */
        public final List<?> path;
        public final int nodesVisited;
        public final long elapsedMillis;

        public Result(List<?> path, int nodesVisited, long elapsedMillis) {
            this.path = path;
            this.nodesVisited = nodesVisited;
            this.elapsedMillis = elapsedMillis;
        }

        /**
         * The path is read back from the goal node through its parents.
         */
        public Result(Node<?, ?, ?> goal, int nodesVisited, long elapsedMillis) {
            this(pathTo(goal), nodesVisited, elapsedMillis);
        }

        private static List<?> pathTo(Node<?, ?, ?> goal) {
            List<Node<?, ?, ?>> path = new ArrayList<>();
            for (Node<?, ?, ?> n = goal; n != null; n = n.parent) {
                path.add(n);
            }
            Collections.reverse(path);
            return path;
        }
    }
}
