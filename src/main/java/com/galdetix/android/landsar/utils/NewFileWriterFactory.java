/*
 * Opens a FileWriter that replaces any existing content of the file, throwing IOException when the
 * file cannot be created or opened.
 */
package com.galdetix.android.landsar.utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class NewFileWriterFactory {

    public static FileWriter newFileWriter(File out) throws IOException {
        return new FileWriter(out);
    }
}
