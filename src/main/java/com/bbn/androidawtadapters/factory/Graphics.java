/*
 * Static factories for colours and bitmaps. Each one asks AwtAndroidChecker which platform it is
 * on, then builds the Android adapter or the AWT adapter. This lets callers work only with the
 * shared Bitmap and Color interfaces. Named colour constants are built the same way when the class
 * loads.
 */
package com.bbn.androidawtadapters.factory;

import com.bbn.androidawtadapters.android.AndroidBitmapAdapter;
import com.bbn.androidawtadapters.android.AndroidColorAdapter;
import com.bbn.androidawtadapters.awt.AwtBitmapAdapter;
import com.bbn.androidawtadapters.awt.AwtColorAdapter;
import com.bbn.androidawtadapters.interfaces.Bitmap;
import com.bbn.androidawtadapters.interfaces.Color;
import com.bbn.androidawtadapters.interfaces.ColorNames;

import java.io.File;
import java.io.IOException;
import java.net.URL;

public class Graphics {
    /**
     * Each constant is built during class initialisation, so the platform check runs once for each
     * colour and the chosen implementation stays fixed for the life of the class.
     */
    public static final Color yellow = createConstantColor(ColorNames.yellow);
    public static final Color orange = createConstantColor(ColorNames.orange);
    public static final Color red = createConstantColor(ColorNames.red);
    public static final Color blue = createConstantColor(ColorNames.blue);
    public static final Color lightBlue = createConstantColor(ColorNames.lightBlue);
    public static final Color veryLightBlue = createConstantColor(ColorNames.veryLightBlue);
    public static final Color black = createConstantColor(ColorNames.black);
    public static final Color white = createConstantColor(ColorNames.white);
    public static final Color lime = createConstantColor(ColorNames.lime);
    public static final Color magenta = createConstantColor(ColorNames.magenta);
    public static final Color cyan = createConstantColor(ColorNames.cyan);
    public static final Color gray = createConstantColor(ColorNames.gray);

    public static Bitmap createBitmap(final int width, final int height) {
        if (AwtAndroidChecker.isInAndroid()) {
            // The two-argument form has alpha, so on Android the bitmap is ARGB_8888.
            return new AndroidBitmapAdapter(width, height);
        } else {
            return new AwtBitmapAdapter(width, height);
        }
    }

    /**
     * With hasAlpha false, the Android bitmap is RGB_565 and has no alpha channel.
     */
    public static Bitmap createBitmap(final int width, final int height, final boolean hasAlpha) {
        if (AwtAndroidChecker.isInAndroid()) {
            return new AndroidBitmapAdapter(width, height, hasAlpha);
        } else {
            return new AwtBitmapAdapter(width, height, hasAlpha);
        }
    }

    /**
     * Passes alpha 255 (fully opaque) to the four-argument overload.
     */
    public static Color createColor(final int red, final int green, final int blue) {
        return createColor(red, green, blue, 255);
    }

    public static Color createColor(final int red, final int green, final int blue, final int alpha) {
        if (AwtAndroidChecker.isInAndroid()) {
            return new AndroidColorAdapter(red, green, blue, alpha);
        } else {
            return new AwtColorAdapter(red, green, blue, alpha);
        }
    }

    /**
     * Package-private because it is only used to fill the constants above; on Android, a name that
     * parseColor does not know throws during class initialisation.
     */
    static Color createConstantColor(final ColorNames colorString) {
        if (AwtAndroidChecker.isInAndroid()) {
            return new AndroidColorAdapter(colorString);
        } else {
            return new AwtColorAdapter(colorString);
        }
    }

    public static Bitmap readImage(final File img) throws IOException {
        if (AwtAndroidChecker.isInAndroid()) {
            // The Android adapter takes a path string, and any file it cannot decode gives an
            // IOException.
            return new AndroidBitmapAdapter(img.getAbsolutePath());
        } else {
            return AwtBitmapAdapter.fromFile(img);
        }
    }

    /**
     * On Android the image is decoded from the URL's stream; one that cannot be read gives an
     * IOException.
     */
    public static Bitmap readImage(final URL url) throws IOException {
        if (AwtAndroidChecker.isInAndroid()) {
            return new AndroidBitmapAdapter(url);
        } else {
            return AwtBitmapAdapter.fromURL(url);
        }
    }
}
