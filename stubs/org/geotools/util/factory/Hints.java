/* Stand-in for GeoTools (not served on Maven Central): just what GeotoolsRasterParser uses. */
package org.geotools.util.factory;

import java.awt.RenderingHints;

/** Hints for readers; the stand-in reader reads longitude first whatever they say. */
public class Hints extends RenderingHints {
    public static final Key FORCE_LONGITUDE_FIRST_AXIS_ORDER = new Key(1);

    public Hints(RenderingHints.Key key, Object value) {
        super(key, value);
    }

    public static class Key extends RenderingHints.Key {
        protected Key(int id) {
            super(id);
        }

        @Override
        public boolean isCompatibleValue(Object value) {
            return true;
        }
    }
}
