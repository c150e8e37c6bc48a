// Stand-in for the map host's KML importer (obfuscated name): imports the file and announces IMPORT_COMPLETE with its path.
package atak.core;

import android.content.Context;
import android.content.Intent;

import com.galdetix.android.ipc.AtakBroadcast;

import java.io.File;

public class lc {
    /** Action the host broadcasts when a file import is done; extra "uri" holds the file's path. */
    public static final String IMPORT_COMPLETE = "com.galdetix.android.importexport.IMPORT_COMPLETE";

    public lc(Context context, boolean deleteOnError, boolean showNotifications, boolean zoomToFile) {
    }

    /** Imports the file; false when it does not exist. */
    public boolean beginImport(File file) {
        if (!file.isFile()) return false;
        Intent done = new Intent(IMPORT_COMPLETE);
        done.putExtra("uri", file.getAbsolutePath());
        AtakBroadcast.getInstance().sendBroadcast(done);
        return true;
    }
}
