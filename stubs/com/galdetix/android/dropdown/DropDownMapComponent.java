// Stand-in for the map host's drop-down map component: the plug-in's map component, whose receivers it registers with the host's broadcast hub.
package com.galdetix.android.dropdown;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galdetix.android.ipc.AtakBroadcast;
import com.galdetix.android.maps.MapView;

import java.util.ArrayList;
import java.util.List;

public abstract class DropDownMapComponent {
    private final List<BroadcastReceiver> registered = new ArrayList<>();

    /** The host brings the component up. */
    public void onCreate(Context context, Intent intent, MapView view) {
    }

    /** The host takes the component down. */
    public void onDestroy(Context context, MapView view) {
        onDestroyImpl(context, view);
    }

    /** Unregisters the receivers still registered through this component, disposing drop-downs. */
    protected void onDestroyImpl(Context context, MapView view) {
        for (BroadcastReceiver receiver : new ArrayList<>(registered)) {
            unregisterReceiver(context, receiver);
        }
    }

    public void registerReceiver(Context context, BroadcastReceiver receiver,
                                 AtakBroadcast.DocumentedIntentFilter filter) {
        AtakBroadcast.getInstance().registerReceiver(receiver, filter);
        registered.add(receiver);
    }

    /** Unregisters the receiver (all its registrations); a drop-down registered here is disposed once. */
    public void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        AtakBroadcast.getInstance().unregisterReceiver(receiver);
        if (registered.removeIf(r -> r == receiver) && receiver instanceof DropDownReceiver) {
            ((DropDownReceiver) receiver).dispose();
        }
    }
}
