/*
 * Runs a depth-first search that stops once it has expanded a set number of nodes. Nodes sit on a
 * stack, so the child pushed last is tried first. Each wrapped node asks the NodeExpander for its
 * neighbours when it is built. A popped node ends the search when its state equals the goal's
 * state. Otherwise its state is recorded as visited and its unvisited children are pushed. The
 * depth and visited fields keep their values after search returns and can be read through the
 * getters.
 */
package talvator.OSPPRE;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * A depth first search from a start node to a goal node that uses a NodeExpander
 * to expand a node to its neighboring nodes. The search stops after
 * a maximum number of expansions.
 */
public class PathSearch2<A, S, N extends PathSearchNode<A, S, N>> extends AbstractPathSearch<A, S, N> {
    protected N start;
    protected N goal;
    protected NodeExpander expander;
    protected int maxDepth;
    /**
     * Counts the nodes expanded, not the length of a path.
     */
    protected int depth;
    protected ArrayList<S> visited;

    public PathSearch2(N start, N goal, NodeExpander expander, int dep) {
        this.start = start;
        this.goal = goal;
        this.expander = expander;
        this.maxDepth = dep;
        this.depth = 0;
        this.visited = new ArrayList<S>();
    }

    private class SearchNode {
        private N state;
        private Iterator<N> pending;

        public SearchNode(N newState) {
            this.state = newState;
            // The expander is called as soon as a node is wrapped, so expanding one node calls the
            // expander once for each of its children.
            this.pending = expander.expand(newState).iterator();
        }

        public List<SearchNode> expand() {
            ArrayList<SearchNode> newNodes = new ArrayList<SearchNode>();
            // This uses up the iterator, so a second call to expand on the same node returns an
            // empty list.
            while (this.pending.hasNext()) {
                N nextState = this.pending.next();
                SearchNode newNode = new SearchNode(nextState);
                newNodes.add(newNode);
            }
            return newNodes;
        }

        public N getState() {
            return this.state;
        }

        public void setPending(Iterator<N> pen) {
            this.pending = pen;
        }

        public void setState(N newSt) {
            this.state = newSt;
        }
    }

    /**
     * @return true if the goal was reached
     */
    public boolean search() {
        Stack<SearchNode> st = new Stack<SearchNode>();
        SearchNode firstntry = new SearchNode(this.start);
        st.add(firstntry);
        // With a maxDepth of 2, at most 3 popped nodes are expanded before the search returns
        // false. A stack that runs empty also ends the search with false.
        while (!st.isEmpty() && this.depth <= this.maxDepth) {
            SearchNode key = st.pop();
            // The goal is matched by equal getState() values.
            if (!visited.contains(key.getState()) && key.getState().getState().equals(this.goal.getState())) {
                this.visited.add(key.getState().getState());
                return true;
            }
            visited.add(key.getState().getState());
            // Children are checked against visited only when they are pushed, so the same state
            // can be pushed by two parents before either copy is popped.
            for (SearchNode child : key.expand()) {
                if(!visited.contains(child.getState().getState()))
                    st.add(child);
            }
            this.incrementDepth();
        }
        return false;
    }

    @Override
    public Iterator<N> iterator() {
        return null;
    }

    public ArrayList<S> getVisited() {
        return visited;
    }

    public void incrementDepth() {
        this.depth += 1;
    }

    public int getDepth() {
        return depth;
    }

    public int getMaxDepth() {
        return maxDepth;
    }

}
