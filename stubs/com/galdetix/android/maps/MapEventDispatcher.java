// Stand-in for the map host's map event dispatcher: delivers each map event to the listeners added for its type.
package com.galdetix.android.maps;

public class MapEventDispatcher extends aj {

    /** Hears map events; an event the dispatcher delivers arrives at onMapEvent(ai). */
    public interface MapEventDispatchListener {
        void onMapEvent(MapEvent event);

        default void onMapEvent(ai event) {
            onMapEvent((MapEvent) event);
        }
    }
}
