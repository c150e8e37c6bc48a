package com.bbn.androidawtadapters.interfaces;

/**
 * A 2-D point of the platform's geometry.
 */
public interface Point {
}
