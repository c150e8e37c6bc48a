package talvator.OSPPRE;

/**
 * Gives the steps leading out of a state: each a label and the state it reaches.
 */
public interface SuccessorSource<A, S> {

    Iterable<Bounds<A, S>> successorsOf(S state);
}
