/*
 * Turns a relative path into a File through the platform's file loader adapter, choosing the
 * adapter with the runtime Android check.
 */
package com.bbn.androidawtadapters.factory;

import com.bbn.androidawtadapters.android.AndroidFileLoaderAdapter;
import com.bbn.androidawtadapters.awt.AwtLoadFileAdapter;

import java.io.File;

public class RelativeFileLoader {
    public static File getFileFromRelativePath(final String relativePath) {
        // A new adapter is made on each call; on Android, the loader may create its base folder as
        // a side effect.
        if (AwtAndroidChecker.isInAndroid()) {
            return new AndroidFileLoaderAdapter().loadFileFromRelativePath(relativePath);
        } else {
            return new AwtLoadFileAdapter().loadFileFromRelativePath(relativePath);
        }
    }
}
