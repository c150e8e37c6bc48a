package com.bbn.androidawtadapters.interfaces;

/**
 * A polygon of the platform's geometry.
 */
public interface Polygon {
}
