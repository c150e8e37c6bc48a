package talvator.OSPPRE;

/**
 * A task paired with the key it runs under.
 */
public class KeyedItem implements Runnable {

    private final Object key;
    private final Item item;

    public KeyedItem(Object key, Item item) {
        this.key = key;
        this.item = item;
    }

    public Object getKey() {
        return key;
    }

    @Override
    public void run() {
        item.run();
    }
}
