package talvator.OSPPRE;

/**
 * A class type, one of the kinds of type a qualifier may support.
 */
public interface ClassType {
}
