// Stand-in for the map host's file-system provider: works on the local file system through java.io.
package com.galdetix.coremap.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class IOProviderFactory {
    private IOProviderFactory() {}

    public static boolean exists(File f) { return f.exists(); }

    public static boolean mkdirs(File f) { return f.mkdirs(); }

    public static boolean delete(File f) { return f.delete(); }

    /** False when the file exists already or cannot be created. */
    public static boolean createNewFile(File f) {
        try {
            return f.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static OutputStream getOutputStream(File f) throws IOException {
        return new FileOutputStream(f);
    }
}
