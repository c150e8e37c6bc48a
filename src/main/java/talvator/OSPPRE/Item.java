package talvator.OSPPRE;

/**
 * A task known by a key.
 */
public interface Item extends Runnable {

    Object getKey();
}
