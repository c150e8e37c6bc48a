/*
 * Restarts the app from the UI thread: it shows a toast, waits two seconds, starts a new task for
 * the package's launch activity and then exits the process.
 */
package com.galdetix.android.landsar.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import talvator.OSPPRE.ToastHelper;

import com.galdetix.android.maps.MapView;

public class LifecycleUtils {

    public static void restartATAK(){
        // Both casts assume the map view is a View hosted by an Activity; otherwise they throw
        // ClassCastException.
        Activity activity = (Activity)((View)MapView.getMapView()).getContext();
        activity.runOnUiThread(()-> {
            ToastHelper.showToast("Restarting ATAK...");
            try { Thread.sleep(2000); } catch(InterruptedException ie) {}
            Intent i = Intent.makeRestartActivityTask(activity.getBaseContext()
                    .getPackageManager()
                    .getLaunchIntentForPackage(activity.getBaseContext().getPackageName())
                    .getComponent());

            activity.startActivity(i);
            Runtime.getRuntime().exit(0);
        });
    }
}
