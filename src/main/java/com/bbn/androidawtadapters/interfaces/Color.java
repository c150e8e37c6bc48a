package com.bbn.androidawtadapters.interfaces;

/**
 * A colour, the same on Android and on the desktop.
 */
public interface Color {
    int getBlue();

    int getGreen();

    /** "#rrggbb", lowercase, without alpha. */
    String getHexString();

    int getRed();

    /** Packed opaque RGB (alpha 255). */
    int getRGB();
}
