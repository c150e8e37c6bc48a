/*
 * Opens a FileReader from a File or a path string, using the platform default charset; both
 * methods throw FileNotFoundException when the file is missing or unreadable.
 */
package com.galdetix.android.landsar.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;

public class NewFileReaderFactory {

    public static FileReader newFileReader(File input) throws FileNotFoundException {
        return new FileReader(input);
    }

    public static FileReader newFileReader(String filePath) throws FileNotFoundException {
        return new FileReader(filePath);
    }
}
