// Stand-in for the map host's in-app broadcast hub: a broadcast reaches every receiver registered for its action.
package com.galdetix.android.ipc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.galdetix.android.maps.MapView;

import java.util.ArrayList;
import java.util.List;

public class AtakBroadcast {
    private static final AtakBroadcast INSTANCE = new AtakBroadcast();

    private final List<Registration> registrations = new ArrayList<>();

    /** An intent filter whose actions carry a description of what they do. */
    public static class DocumentedIntentFilter extends IntentFilter {
        public void addAction(String action, String description) {
            addAction(action);
        }
    }

    private static final class Registration {
        final BroadcastReceiver receiver;
        final IntentFilter filter;

        Registration(BroadcastReceiver receiver, IntentFilter filter) {
            this.receiver = receiver;
            this.filter = filter;
        }
    }

    public static AtakBroadcast getInstance() { return INSTANCE; }

    /** Same as getInstance(). */
    public static AtakBroadcast a() { return INSTANCE; }

    public void registerReceiver(BroadcastReceiver receiver, DocumentedIntentFilter filter) {
        synchronized (registrations) {
            registrations.add(new Registration(receiver, filter));
        }
    }

    /** Removes every registration of the receiver. */
    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (registrations) {
            registrations.removeIf(r -> r.receiver == receiver);
        }
    }

    /**
     * Hands the intent to each receiver registered for its action, once per matching registration,
     * on the main thread: at once when sent from it, else posted to it.
     */
    public void sendBroadcast(Intent intent) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(intent);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> deliver(intent));
        }
    }

    /** Same as sendBroadcast(intent). */
    public void a(Intent intent) { sendBroadcast(intent); }

    private void deliver(Intent intent) {
        String action = intent.getAction();
        if (action == null) return;
        List<BroadcastReceiver> targets = new ArrayList<>();
        synchronized (registrations) {
            for (Registration r : registrations) {
                if (r.filter.hasAction(action)) targets.add(r.receiver);
            }
        }
        MapView mapView = MapView.getMapView();
        Context context = mapView == null ? null : ((View) mapView).getContext();
        for (BroadcastReceiver receiver : targets) {
            receiver.onReceive(context, intent);
        }
    }
}
