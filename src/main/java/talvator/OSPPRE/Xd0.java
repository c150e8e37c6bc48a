package talvator.OSPPRE;

/**
 * Something that stands for a state; a() returns that state.
 */
public interface Xd0 {

    Object a();
}
