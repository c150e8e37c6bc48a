package talvator.OSPPRE;

/**
 * Tells how an object of type T is fed into a hashing sink.
 */
public interface Funnel<T> {
}
