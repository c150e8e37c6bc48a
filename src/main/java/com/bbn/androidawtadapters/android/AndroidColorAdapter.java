/*
 * Holds one packed ARGB int behind the shared Color interface and reads its channels with the
 * Android Color helpers. The value can come from a named constant, from separate channels or from
 * a packed int, which is how AndroidBitmapAdapter returns pixel values.
 */
package com.bbn.androidawtadapters.android;

import com.bbn.androidawtadapters.interfaces.Color;
import com.bbn.androidawtadapters.interfaces.ColorNames;

public class AndroidColorAdapter implements Color {

    private final int color;

    public AndroidColorAdapter(final ColorNames colorName) {
        // Three names get fixed hex values here; every other name is passed to parseColor as its
        // enum text, and parseColor throws IllegalArgumentException for a name it does not know.
        switch (colorName) {
            case orange:
                color = android.graphics.Color.parseColor("#FFA500");
                break;
            case lightBlue:
                color = android.graphics.Color.parseColor("#3333FF");
                break;
            case veryLightBlue:
                color = android.graphics.Color.parseColor("#6464FF");
                break;
            default:
                color = android.graphics.Color.parseColor(colorName.toString());
                break;
        }

    }

    public AndroidColorAdapter(final int r, final int g, final int b, final int alpha) {
        // argb takes alpha first, unlike the order of this constructor's parameters.
        color = android.graphics.Color.argb(alpha, r, g, b);
    }

    public AndroidColorAdapter(final int c) {
        color = c;
    }

    @Override
    public int getBlue() {
        return android.graphics.Color.blue(color);
    }

    @Override
    public int getGreen() {
        return android.graphics.Color.green(color);
    }

    @Override
    public String getHexString() {
        // Alpha is left out and the digits are lowercase; for example red 255, green 165 and blue
        // 0 give "#ffa500".
        return String.format("#%02x%02x%02x", android.graphics.Color.red(color), android.graphics.Color.green(color),
                android.graphics.Color.blue(color));
    }

    @Override
    public int getRed() {
        return android.graphics.Color.red(color);
    }

    @Override
    public int getRGB() {
        // rgb sets alpha to 255, so the value returned is always opaque even when the stored
        // colour is translucent.
        return android.graphics.Color.rgb(android.graphics.Color.red(color), android.graphics.Color.green(color),
                android.graphics.Color.blue(color));
    }

    int getWrappedColor() {
        return color;
    }

}
