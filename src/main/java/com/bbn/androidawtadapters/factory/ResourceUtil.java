/*
 * Finds a classpath resource by name through the Android or AWT resource loader adapter, chosen by
 * the runtime platform check.
 */
package com.bbn.androidawtadapters.factory;

import com.bbn.androidawtadapters.awt.AndroidResourceLoaderAdapter;
import com.bbn.androidawtadapters.awt.AwtResourceLoaderAdapter;

import java.net.URL;

public class ResourceUtil {
    public static URL loadResource(final String name) {
        if (AwtAndroidChecker.isInAndroid()) {
            // On Android the name is prefixed with the file separator, so it is looked up from the
            // classpath root.
            return new AndroidResourceLoaderAdapter().getResource(name);
        } else {
            return new AwtResourceLoaderAdapter().getResource(name);
        }
    }
}
