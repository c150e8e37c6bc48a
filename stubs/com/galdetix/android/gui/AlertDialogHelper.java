// Stand-in for the map host's dialog helper: sizes a shown dialog to a share of the screen width.
package com.galdetix.android.gui;

import android.app.AlertDialog;
import android.view.Window;
import android.view.WindowManager;

public final class AlertDialogHelper {
    private AlertDialogHelper() {}

    public static void adjustWidth(AlertDialog dialog, double share) {
        Window window = dialog.getWindow();
        if (window == null) return;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(window.getAttributes());
        params.width = (int) (dialog.getContext().getResources().getDisplayMetrics().widthPixels * share);
        window.setAttributes(params);
    }
}
