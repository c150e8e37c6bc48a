/*
 * Wraps each element of a raw collection in a KeyedItem built from that element's own key, then
 * hands the wrapped list to a TaskRunner that run, or the static runAll shortcut, executes.
 */
package talvator.OSPPRE;

import java.util.ArrayList;
import java.util.Collection;

public class CollectionRunner {

    private TaskRunner delegate;

    public CollectionRunner(Collection keyedItems) {
        delegate = new TaskRunner(wrapWithKeys(keyedItems));
    }

    public static void runAll(Collection keyedItems) {
        new CollectionRunner(keyedItems)
                .run()
                ;
    }

    public static Collection wrapWithKeys(Collection items) {
        Collection wrappedItems = new ArrayList();
        // Every element must be an Item; anything else fails with ClassCastException while the
        // loop runs.
        for (Item item : (Collection<Item>)items) {
            wrappedItems.add(new KeyedItem(item.getKey(), item));
        }
        return wrappedItems;
    }

    public void run() {
        delegate.execute();
    }

}
