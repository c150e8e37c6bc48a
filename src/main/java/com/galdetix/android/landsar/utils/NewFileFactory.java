/*
 * Static helpers that construct File objects from a parent and child name or from a path, and open
 * a FileOutputStream. The stream truncates any existing file and throws FileNotFoundException when
 * the file cannot be opened.
 */
package com.galdetix.android.landsar.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class NewFileFactory {

    public static File newFile(File file, String fileName) {
        return new File(file, fileName);
    }

    public static File newFile(String absolutePath) {
        return new File(absolutePath);
    }

    public static FileOutputStream newFileOutputStream(File file) throws FileNotFoundException{
        return new FileOutputStream(file);
    }
}
