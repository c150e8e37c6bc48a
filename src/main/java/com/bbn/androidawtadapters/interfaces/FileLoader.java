package com.bbn.androidawtadapters.interfaces;

import java.io.File;

/**
 * Finds a file by its path relative to the platform's base folder.
 */
public interface FileLoader {
    File loadFileFromRelativePath(String subPath);
}
