/*
 * Wraps an Android PointF as the shared Point type; getWrappedPoint returns the same PointF
 * instance it was given.
 */
package com.bbn.androidawtadapters.android;

import android.graphics.PointF;

import com.bbn.androidawtadapters.interfaces.Point;

/**
 * A point on Android.
 */
public class AndroidPointAdapter implements Point {
    private final PointF point;

    public AndroidPointAdapter(final PointF point) {
        this.point = point;
    }

    public PointF getWrappedPoint() {
        return point;
    }
}
