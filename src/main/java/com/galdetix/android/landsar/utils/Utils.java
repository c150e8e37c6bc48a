package com.galdetix.android.landsar.utils;

/**
 * Checks of entered settings.
 */
public final class Utils {
    private Utils() {
    }

    /** True when the text is a whole number from 1 to 65535. */
    public static boolean validatePort(String port) {
        try {
            int p = Integer.parseInt(port.trim());
            return p > 0 && p <= 65535;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
