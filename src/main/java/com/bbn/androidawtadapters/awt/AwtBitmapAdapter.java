/*
 * Puts an AWT BufferedImage behind the shared Bitmap. Images are either made blank at a given size
 * or read from a file or URL through ImageIO. Pixels are read and set as packed ARGB ints or as
 * colour adapters, and the image is written back out through ImageIO. recycle drops the image, so
 * it must be the last call made on an instance.
 */
package com.bbn.androidawtadapters.awt;

import com.bbn.androidawtadapters.interfaces.Bitmap;
import com.bbn.androidawtadapters.interfaces.Color;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * AWT BufferedImage behind the shared Bitmap interface; pixel ints are packed ARGB.
 */
public class AwtBitmapAdapter implements Bitmap {
    private BufferedImage image;

    public AwtBitmapAdapter(final int width, final int height, final boolean hasAlpha) {
        // Without alpha the image type is RGB, so alpha bits passed to setRGB are not kept.
        image = new BufferedImage(width, height, hasAlpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
    }

    public AwtBitmapAdapter(final int width, final int height) {
        this(width, height, true);
    }

    private AwtBitmapAdapter(final BufferedImage image) {
        this.image = image;
    }

    public static Bitmap fromFile(final File file) throws IOException {
        return wrap(ImageIO.read(file), file.toString());
    }

    public static Bitmap fromURL(final URL url) throws IOException {
        return wrap(ImageIO.read(url), url.toString());
    }

    private static Bitmap wrap(final BufferedImage image, final String source) throws IOException {
        // ImageIO.read returns null, rather than throwing, when no reader understands the data;
        // this turns that case into an IOException that names the source.
        if (image == null) {
            throw new IOException("Unable to get bitmap: " + source);
        }
        return new AwtBitmapAdapter(image);
    }

    @Override
    public Color getColor(final int x, final int y) {
        return new AwtColorAdapter(image.getRGB(x, y));
    }

    @Override
    public int getHeight() {
        return image.getHeight();
    }

    @Override
    public int getRGB(final int x, final int y) {
        return image.getRGB(x, y);
    }

    @Override
    public int getWidth() {
        return image.getWidth();
    }

    @Override
    public void recycle() {
        image.flush();
        // Once the field is null, any later call on this bitmap throws NullPointerException.
        image = null;
    }

    @Override
    public void setColor(final int x, final int y, final Color c) {
        // c must be an AwtColorAdapter or the cast throws. Its full ARGB value is stored with
        // alpha included, unlike its getRGB, which forces the colour opaque.
        image.setRGB(x, y, ((AwtColorAdapter) c).getWrappedColor());
    }

    @Override
    public void setRGB(final int x, final int y, final int rgb) {
        image.setRGB(x, y, rgb);
    }

    @Override
    public void write(final String format, final File out) throws IOException {
        // try-with-resources closes the file stream even when the write below throws.
        try (FileOutputStream os = new FileOutputStream(out)) {
            write(format, os);
        }
    }

    @Override
    public void write(final String format, final OutputStream os) throws IOException {
        // ImageIO.write returns false when no writer handles the format name, so an unknown name
        // is reported here instead of producing an empty result.
        if (!ImageIO.write(image, format, os)) {
            throw new IOException("Unknown format " + format);
        }
    }
}
