package talvator.OSPPRE;

/**
 * A node below the root of an interval tree.
 */
public abstract class IntervalTreeChild extends IntervalTreeNode {
}
