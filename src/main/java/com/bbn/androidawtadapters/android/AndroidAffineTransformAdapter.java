/*
 * Wraps a harmony-awt affine transform behind the shared AffineTransform interface so Android code
 * can rotate, scale and translate points. The static factories build the wrapped transform and
 * return it already adapted, and transform unwraps its point adapters, delegates to the wrapped
 * transform and wraps the result again.
 */
package com.bbn.androidawtadapters.android;

import com.bbn.androidawtadapters.interfaces.AffineTransform;
import com.bbn.androidawtadapters.interfaces.Point;

public class AndroidAffineTransformAdapter implements AffineTransform {
    private final com.tom_roush.harmony.awt.geom.AffineTransform transform;

    public AndroidAffineTransformAdapter(
            final com.tom_roush.harmony.awt.geom.AffineTransform transform) {
        this.transform = transform;
    }

    public static AffineTransform getRotateInstance(final double theta) {
        return new AndroidAffineTransformAdapter(
                com.tom_roush.harmony.awt.geom.AffineTransform.getRotateInstance(theta));
    }

    public static AffineTransform getScaleInstance(final double sx, final double sy) {
        return new AndroidAffineTransformAdapter(
                com.tom_roush.harmony.awt.geom.AffineTransform.getScaleInstance(sx, sy));
    }

    public static AffineTransform getTranslateInstance(final double tx, final double ty) {
        return new AndroidAffineTransformAdapter(
                com.tom_roush.harmony.awt.geom.AffineTransform.getTranslateInstance(tx, ty));
    }

    @Override
    public Point transform(final Point p, final Point worldLoc) {
        // Both points are cast to AndroidPointAdapter, so a point from any other implementation
        // fails with ClassCastException; worldLoc is passed on as the destination point.
        return new AndroidPointAdapter(transform.transform(((AndroidPointAdapter) p).getWrappedPoint(),
                ((AndroidPointAdapter) worldLoc).getWrappedPoint()));
    }
}
