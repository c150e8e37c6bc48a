package com.bbn.androidawtadapters.awt;

import com.bbn.androidawtadapters.interfaces.ResourceLoader;

import java.io.File;
import java.net.URL;

public class AndroidResourceLoaderAdapter implements ResourceLoader {
    @Override
    public URL getResource(final String name) {
        // The leading separator makes the name absolute, so it is looked up from the classpath
        // root rather than from this class's package.
        return AndroidResourceLoaderAdapter.class.getResource(File.separator + name);
    }
}
