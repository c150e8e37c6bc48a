package com.bbn.androidawtadapters.awt;

import com.bbn.androidawtadapters.interfaces.ResourceLoader;

import java.net.URL;

/**
 * On the desktop, resources are looked up by name from the class path root.
 */
public class AwtResourceLoaderAdapter implements ResourceLoader {
    @Override
    public URL getResource(final String name) {
        return AwtResourceLoaderAdapter.class.getClassLoader().getResource(name);
    }
}
