package com.bbn.androidawtadapters.interfaces;

/**
 * A 2-D affine transform, on Android or on the desktop.
 */
public interface AffineTransform {
    /** Transforms p into worldLoc and returns it. */
    Point transform(Point p, Point worldLoc);
}
