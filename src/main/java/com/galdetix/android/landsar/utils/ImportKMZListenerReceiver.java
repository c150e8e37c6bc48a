/*
 * Handles broadcasts about imported files by reading the "uri" extra and ignoring names that do
 * not end in .kmz or .kml. For any other case it tells EUDImportCoordinator first, then the
 * optional listener set through setListener.
 */
package com.galdetix.android.landsar.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galdetix.android.landsar.state.EUDImportCoordinator;
import com.galdetix.coremap.log.Log;

import java.io.File;

public class ImportKMZListenerReceiver extends BroadcastReceiver {

    private ImportKMZListener importKMZListener;
    private final String TAG = ImportKMZListenerReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        String importedUri = intent.getStringExtra("uri");
        Log.d(TAG, "imported uri: " + importedUri);
        String filename = "";
        // A missing extra skips the suffix filter, so the coordinator and listener are notified
        // with an empty file name.
        if (importedUri != null){
            filename = new File(importedUri).getName();
            // The suffix test is case-sensitive, so a file named AREA.KMZ is ignored.
            if (!filename.endsWith(".kmz") && !filename.endsWith(".kml")) {
                return;
            }
        }
        EUDImportCoordinator.getInstance().notifyImport(filename);
        if (this.importKMZListener != null) {
            this.importKMZListener.fileImported(filename);
        }
    }

    public void setListener(ImportKMZListener listener) {
        this.importKMZListener = listener;
    }

    public interface ImportKMZListener {
        void fileImported(String filename);
    }
}
