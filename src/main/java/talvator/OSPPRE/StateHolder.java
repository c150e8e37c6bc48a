package talvator.OSPPRE;

/**
 * Something that stands for a state; getState() returns that state.
 */
public interface StateHolder {

    Object getState();
}
