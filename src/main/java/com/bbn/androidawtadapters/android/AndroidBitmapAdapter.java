/*
 * Backs the shared Bitmap interface with an Android bitmap, which is created blank, decoded from a
 * file path or decoded from a URL stream. Pixel reads and writes and size queries go straight to
 * that one bitmap. Writing goes through the stream overload, which the File overload calls after
 * opening the file. Once recycle has run, the bitmap should not be used again.
 */
package com.bbn.androidawtadapters.android;

import android.graphics.BitmapFactory;
import android.util.Log;

import com.bbn.androidawtadapters.interfaces.Bitmap;
import com.bbn.androidawtadapters.interfaces.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class AndroidBitmapAdapter implements Bitmap {
    private static final String TAG = AndroidBitmapAdapter.class.getName();
    /**
     * The one wrapped bitmap; every method reads or changes it, and each constructor either sets
     * it or throws.
     */
    android.graphics.Bitmap bitmap;

    public AndroidBitmapAdapter(final int width, final int height, final boolean hasAlpha) {
        // RGB_565 stores 16 bits per pixel with no alpha channel, and ARGB_8888 stores 32 bits
        // with alpha, so an opaque bitmap takes half the memory.
        if (!hasAlpha) {
            bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.RGB_565);
        } else {
            bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        }
    }

    public AndroidBitmapAdapter(final int width, final int height) {
        this(width, height, true);
    }

    public AndroidBitmapAdapter(final String filename) throws IOException {
        // decodeFile returns null rather than throwing when the file is missing or cannot be
        // decoded, so null is turned into an IOException here.
        bitmap = BitmapFactory.decodeFile(filename);
        if (bitmap == null) {
            throw new IOException("Unable to get bitmap: " + filename);
        }
    }

    /** As decodeFile above, a stream that cannot be read or decoded gives an IOException. */
    public AndroidBitmapAdapter(final URL url) throws IOException {
        InputStream is;
        try {
            is = url.openStream();
            try {
                bitmap = BitmapFactory.decodeStream(is);
            } finally {
                is.close();
            }
        } catch (IOException e) {
            // An IOException from opening or closing the stream is only logged; bitmap then stays
            // null and the check below throws a new IOException naming the URL.
            Log.e(TAG, "IOException loading bitmap", e);
        }
        if (bitmap == null) {
            throw new IOException("Unable to get bitmap: " + url);
        }
    }

    @Override
    public Color getColor(final int x, final int y) {
        // getPixel returns a packed ARGB int; a coordinate outside the bitmap makes Android throw
        // IllegalArgumentException.
        final int pixel = bitmap.getPixel(x, y);
        return new AndroidColorAdapter(pixel);
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }

    @Override
    public int getRGB(final int x, final int y) {
        return bitmap.getPixel(x, y);
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public void recycle() {
        bitmap.recycle();
    }

    @Override
    public void setColor(final int x, final int y, final Color c) {
        // The colour must be an AndroidColorAdapter, or the cast throws ClassCastException.
        bitmap.setPixel(x, y, ((AndroidColorAdapter) c).getWrappedColor());
    }

    @Override
    public void setRGB(final int x, final int y, final int rgb) {
        bitmap.setPixel(x, y, rgb);
    }

    @Override
    public void write(final String format, final File out) throws IOException {
        try (FileOutputStream os = new FileOutputStream(out)) {
            write(format, os);
        } catch (IOException e) {
            // Rethrows unchanged; try-with-resources has already closed the file stream by this
            // point.
            throw e;
        }
    }

    @Override
    public void write(final String format, final OutputStream os) throws IOException {
        // The format is matched exactly and is case-sensitive, so "png" is accepted but "PNG" is
        // rejected, and a null format throws NullPointerException.
        switch (format) {
            case "png":
                // PNG is lossless, so Android ignores the quality value of 100.
                bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, os);
                break;
            default:
                throw new IOException("Unknown format " + format);
        }
    }
}
