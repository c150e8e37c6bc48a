package com.bbn.androidawtadapters.factory;

import com.bbn.androidawtadapters.android.AndroidBitmapAdapter;
import com.bbn.androidawtadapters.interfaces.Bitmap;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * Always yields PNG bytes, whatever the source format.
 */
public class ReadImage {
    /**
     * Reads png Image from URL and copies it into an array of bytes.
     *
     * @param url URL to load from
     * @return array of bytes that is a valid PNG image
     * @throws IOException If reading or writing the image fails
     */
    public static byte[] readPngImage(final URL url) throws IOException {
        byte[] imageBytes;
        // Android decodes through Bitmap and re-encodes to PNG in memory.
        if (AwtAndroidChecker.isInAndroid()) {
            final Bitmap b = new AndroidBitmapAdapter(url);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            b.write("png", baos);
            imageBytes = baos.toByteArray();
        } else {
            // ImageIO.read returns null when no reader fits; that case is reported
            // as an IOException.
            final BufferedImage bImage = ImageIO.read(url);
            if (bImage == null) {
                throw new IOException("No image reader for " + url);
            }
            final ByteArrayOutputStream stream = new ByteArrayOutputStream();
            ImageIO.write(bImage, "png", stream);
            imageBytes = stream.toByteArray();
        }
        return imageBytes;
    }
}
