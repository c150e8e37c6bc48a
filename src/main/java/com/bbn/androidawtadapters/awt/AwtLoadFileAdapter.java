package com.bbn.androidawtadapters.awt;

import com.bbn.androidawtadapters.interfaces.FileLoader;

import java.io.File;

/**
 * On the desktop, relative paths are resolved against the working directory.
 */
public class AwtLoadFileAdapter implements FileLoader {
    @Override
    public File loadFileFromRelativePath(final String subPath) {
        return new File(System.getProperty("user.dir"), subPath);
    }
}
