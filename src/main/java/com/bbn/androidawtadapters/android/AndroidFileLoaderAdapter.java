/*
 * Resolves a relative path inside a fixed folder on external storage and creates that folder first
 * if it does not exist.
 */
package com.bbn.androidawtadapters.android;

import android.os.Environment;

import com.bbn.androidawtadapters.interfaces.FileLoader;

import java.io.File;

public class AndroidFileLoaderAdapter implements FileLoader {

    /**
     * Computed once, when the class loads.
     */
    private static final String ATAK_PATH = Environment.getExternalStorageDirectory()
            + File.separator + "atak";

    @Override
    public File loadFileFromRelativePath(final String subPath) {
        String fullPath = ATAK_PATH + File.separator + "osppre";
        File path = new File(fullPath);
        if (!path.exists()) {
            //noinspection ResultOfMethodCallIgnored
            path.mkdirs();
        }
        // mkdirs may fail silently because its result is ignored, and any such failure only shows
        // up when the returned File is used.
        return new File(path + File.separator + subPath);
    }
}
