package com.bbn.androidawtadapters.interfaces;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A raster image of packed ARGB pixels, the same on Android and on the desktop.
 */
public interface Bitmap {
    Color getColor(int x, int y);

    int getHeight();

    int getRGB(int x, int y);

    int getWidth();

    /** Frees the pixels; the bitmap is not used afterwards. */
    void recycle();

    void setColor(int x, int y, Color c);

    void setRGB(int x, int y, int rgb);

    /** Writes the image in the named format ("png"). */
    void write(String format, File out) throws IOException;

    void write(String format, OutputStream os) throws IOException;
}
