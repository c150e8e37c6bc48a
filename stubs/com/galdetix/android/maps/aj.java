// Stand-in for the map host's map event dispatcher under its obfuscated name; MapEventDispatcher is this type.
package com.galdetix.android.maps;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class aj {
    private Map<String, List<MapEventDispatcher.MapEventDispatchListener>> listeners = new LinkedHashMap<>();
    private final Deque<Map<String, List<MapEventDispatcher.MapEventDispatchListener>>> saved = new ArrayDeque<>();

    /** Saves the current listeners, so b() can bring them back. */
    public synchronized void a() {
        saved.push(copy(listeners));
    }

    /** Brings back the listeners saved by the last a(); with none saved, removes them all. */
    public synchronized void b() {
        listeners = saved.isEmpty() ? new LinkedHashMap<>() : saved.pop();
    }

    /** Removes the listeners of one event type. */
    public synchronized void a(String type) {
        listeners.remove(type);
    }

    /** Removes the listeners of every event type. */
    public synchronized void c() {
        listeners.clear();
    }

    /** Adds a listener for one event type. */
    public synchronized void c(String type, MapEventDispatcher.MapEventDispatchListener listener) {
        listeners.computeIfAbsent(type, k -> new ArrayList<>()).add(listener);
    }

    /** Delivers the event to the listeners of its type. */
    public void d(ai event) {
        List<MapEventDispatcher.MapEventDispatchListener> targets;
        synchronized (this) {
            List<MapEventDispatcher.MapEventDispatchListener> l = listeners.get(event.a());
            if (l == null) return;
            targets = new ArrayList<>(l);
        }
        for (MapEventDispatcher.MapEventDispatchListener listener : targets) {
            listener.onMapEvent(event);
        }
    }

    private static Map<String, List<MapEventDispatcher.MapEventDispatchListener>> copy(
            Map<String, List<MapEventDispatcher.MapEventDispatchListener>> from) {
        Map<String, List<MapEventDispatcher.MapEventDispatchListener>> to = new LinkedHashMap<>();
        for (Map.Entry<String, List<MapEventDispatcher.MapEventDispatchListener>> e : from.entrySet()) {
            to.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
        return to;
    }
}
