package com.galdetix.android.landsar.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

public class FileUtility {
    /**
     * Copies the contents of one file to another.  This method leaves both files open and so must be passed the file streams themselves.
     * @param in Input stream with the contents of a file
     * @param out The stream for the file to copy the contents into
     * @throws IOException If one is encountered during any input or output
     */
    public static void copyFile(InputStream in, OutputStream out) throws IOException {
        // Streams are neither closed nor flushed here; the caller owns them. An empty input writes
        // nothing.
        byte[] buffer = new byte[1024]; // let's read in some new file contents!
        int read; // just for the number of bytes read in
        while ((read = in.read(buffer)) != -1) { // while we still have input to read
            out.write(buffer, 0, read); // write the contents of the buffer, from the beginning to how many bytes we read
        }
    }

    /**
     * Recursively deletes a directory
     * @param folder File containing the top of the directory tree
     */
    public static void deleteDirectories(File folder) {
        // listFiles is null for a non-directory or unreadable folder, and then only
        // folder.delete() runs. Results of delete() are not checked.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteDirectories(f);
                } else {
                    f.delete();
                }
            }
        }
        folder.delete();
    }

    /**
     * Converts the contents of an input stream into a string
     * @param is An input stream
     * @return A string with the full contents of the input stream
     * @throws IOException If something goes wrong during the read
     */
    public static String getStringFromInputStream(final InputStream is) throws IOException {
        final int bufferSize = 4096;

        char[] buffer = new char[bufferSize];
        // Always decodes as UTF-8 regardless of the platform default. The reader is not closed, so
        // closing is stays with the caller.
        final Reader in = new InputStreamReader(is, StandardCharsets.UTF_8);
        StringWriter out = new StringWriter();
        int read;
        // An empty stream yields "".
        do {
            read = in.read(buffer, 0, buffer.length);
            if (-1 == read) {
                break;
            }

            out.write(buffer, 0, read);
        } while (true);
        return out.toString();
    }
}
