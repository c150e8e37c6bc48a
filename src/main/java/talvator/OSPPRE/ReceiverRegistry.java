package talvator.OSPPRE;

import com.galdetix.coremap.cot.event.CotEvent;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The listeners for the CoT events the plug-in receives; each is kept once.
 */
public final class ReceiverRegistry {

    /** Hears a CoT event and the contact it came from. */
    public interface Listener {
        void onReceiveCotEvent(CotEvent event, String contact);
    }

    private static final Set<Listener> listeners = new CopyOnWriteArraySet<>();

    private ReceiverRegistry() {
    }

    public static void register(final Listener listener) {
        listeners.add(listener);
    }
}
