package talvator.OSPPRE;

import java.util.ArrayDeque;

/**
 * First-in first-out queue of the states a search still has to expand.
 */
public class StateQueue<S> extends ArrayDeque<S> {

    private static final long serialVersionUID = 1L;

    public StateQueue() {
    }
}
