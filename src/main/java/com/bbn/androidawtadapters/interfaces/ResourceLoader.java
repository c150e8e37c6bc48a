package com.bbn.androidawtadapters.interfaces;

import java.net.URL;

/**
 * Finds a resource by name; null when there is none.
 */
public interface ResourceLoader {
    URL getResource(String name);
}
