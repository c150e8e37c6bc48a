/*
 * A node of a binary interval tree: each node keeps its own items and up to two children, and
 * subclasses decide through overlaps which query ranges reach it. Queries and removal go down only
 * through nodes that overlap the given range, while collectAll, height, nodeCount and totalSize
 * visit every node recursively.
 */
package talvator.OSPPRE;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class IntervalTreeNode {

    protected List items = new ArrayList();
    protected IntervalTreeChild[] children = new IntervalTreeChild[2];

    /**
     * Returns 1 when min is at or above key and -1 otherwise, then 0 whenever max is at or below
     * key, which overrides both. For [2,5]: key 1 gives 1, key 3 gives -1, and key 5 or 6 gives 0.
     */
    public static int compareWithKey(IntervalRange interval, double key) {
        int x = interval.min >= key ? 1 : -1;
        if (interval.max <= key) { x = 0; }
        return x;
    }

    public List collectAll(List result) {
        result.addAll(items);
        for (int i=0; i < 2; i++) {
            IntervalTreeNode child;
            child = children[i];
            if (child != null) {
                child.collectAll(result);
            }
        }
        return result;
    }

    protected abstract boolean overlaps(IntervalRange interval);

    public void collectOverlapping(IntervalRange interval, Collection result) {
        // A null interval skips the overlap test, so every item in the subtree is collected.
        if (interval != null && !overlaps(interval)) {
            return;
        }
        result.addAll(items);
        IntervalTreeNode first, second;
        first = children[0];
        if (first != null) {
            first.collectOverlapping(interval,result);
        }
        second = children[1];
        if (second != null) {
            second.collectOverlapping(interval,result);
        }
    }

    /**
     * A leaf has height 1, and each parent adds 1 to its taller child.
     */
    int height() {
        int max = 0;
        for (int i=0; i < 2; i++) {
            IntervalTreeNode child = children[i];
            if (child != null) {
                int childHeight = child.height();
                if (childHeight > max) { max = childHeight; }
            }
        }
        return max+1;
    }

    int nodeCount() {
        int count = 0;
        for (int i=0; i < 2; i++) {
            IntervalTreeNode child = children[i];
            if (child != null) { count += child.nodeCount(); }
        }
        return count+1;
    }

    public boolean hasChildren() {
        for (int i=0; i < 2; i++) {
            if (children[i] != null) { return true; }
        }
        return false;
    }

    public boolean hasItems() { return ! items.isEmpty(); }
    public boolean isEmpty() { return ! (hasChildren() || hasItems()); }

    int totalSize() {
        int size = 0;
        for (int i=0; i < 2; i++) {
            IntervalTreeNode child = children[i];
            if (child != null) { size += child.totalSize(); }
        }
        return size + items.size();
    }

    public void addItem(Object item) {
        items.add(item);
    }
    public List getItems() { return items; }

    public boolean removeItem(IntervalRange interval, Object item) {
        // Only nodes that overlap the interval are searched. Children are tried first, the first
        // child that removes the item ends the search, and a child left with no items and no
        // children is unlinked.
        if (! overlaps(interval)) { return false; }
        boolean removed = false;
        for (int i=0; i < 2; i++) {
            IntervalTreeNode child = children[i];
            if (child != null) {
                removed = child.removeItem(interval,item);
                if (removed) {
                    if (children[i].isEmpty()) children[i] = null;
                    break;
                }
            }
        }
        if (removed) { return removed; }
        return items.remove(item);
    }

}
