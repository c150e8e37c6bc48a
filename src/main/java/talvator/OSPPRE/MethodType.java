package talvator.OSPPRE;

/**
 * A method type, one of the kinds of type a qualifier may support.
 */
public interface MethodType {
}
