/*
 * Wraps a java.awt.Color as the shared Color type, built from a colour name, from r, g, b and
 * alpha parts, or from a packed ARGB int. getRGB reports the colour as opaque. The package-private
 * getWrappedColor keeps the alpha so that AwtBitmapAdapter can store it.
 */
package com.bbn.androidawtadapters.awt;

import com.bbn.androidawtadapters.interfaces.Color;
import com.bbn.androidawtadapters.interfaces.ColorNames;

/**
 * AWT colour behind the shared Color interface.
 */
public class AwtColorAdapter implements Color {
    private final java.awt.Color color;

    /** Same values as the Android adapter gives each name. */
    public AwtColorAdapter(final ColorNames colorName) {
        switch (colorName) {
            case orange: color = new java.awt.Color(0xFFA500); break;
            case lightBlue: color = new java.awt.Color(0x3333FF); break;
            case veryLightBlue: color = new java.awt.Color(0x6464FF); break;
            case yellow: color = java.awt.Color.YELLOW; break;
            case red: color = java.awt.Color.RED; break;
            case blue: color = java.awt.Color.BLUE; break;
            case black: color = java.awt.Color.BLACK; break;
            case white: color = java.awt.Color.WHITE; break;
            case lime: color = new java.awt.Color(0x00FF00); break;
            case magenta: color = java.awt.Color.MAGENTA; break;
            case cyan: color = java.awt.Color.CYAN; break;
            // gray, the only name without its own case, gets this mid gray.
            default: color = new java.awt.Color(0x888888); break;
        }
    }

    public AwtColorAdapter(final int r, final int g, final int b, final int alpha) {
        color = new java.awt.Color(r, g, b, alpha);
    }

    public AwtColorAdapter(final int argb) {
        // The true flag reads the top byte as alpha; without it every colour would be opaque.
        color = new java.awt.Color(argb, true);
    }

    @Override
    public int getBlue() {
        return color.getBlue();
    }

    @Override
    public int getGreen() {
        return color.getGreen();
    }

    @Override
    public String getHexString() {
        // Each channel becomes two lowercase hex digits, so red 255, green 165, blue 0 gives
        // "#ffa500"; alpha is dropped.
        return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
    }

    @Override
    public int getRed() {
        return color.getRed();
    }

    @Override
    public int getRGB() {
        // OR-ing in 0xFF000000 sets alpha to 255, so a half-transparent 0x80FF0000 is reported as
        // 0xFFFF0000.
        return color.getRGB() | 0xFF000000;
    }

    int getWrappedColor() {
        return color.getRGB();
    }
}
