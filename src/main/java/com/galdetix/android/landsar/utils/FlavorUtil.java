/*
 * Treats the app as civilian unless the FlavorProvider obtained is non-null and its
 * hasMilCapabilities returns true, so a missing provider yields true.
 */
package com.galdetix.android.landsar.utils;

import android.content.Context;

import com.galdetix.app.system.FlavorProvider;
import com.galdetix.app.system.d;

public class FlavorUtil {
    /**
     * Check if the App is civilian
     */
    public static boolean isCivFlavor(Context context) {
        FlavorProvider flavor = d.b();
        if (flavor == null || !flavor.hasMilCapabilities()) {
            return true;
        }
        return false;
    }
}
