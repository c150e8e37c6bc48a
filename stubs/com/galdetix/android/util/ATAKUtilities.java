// Stand-in for the map host's utilities: the directory file browsers start in.
package com.galdetix.android.util;

import android.content.Context;
import android.os.Environment;

public final class ATAKUtilities {
    private ATAKUtilities() {}

    /** The host's data directory on external storage. */
    public static String getStartDirectory(Context context) {
        return Environment.getExternalStorageDirectory().getPath() + "/atak";
    }
}
