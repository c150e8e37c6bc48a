/* Stand-in for GeoTools (not served on Maven Central): just what GeotoolsRasterParser uses. */
package org.opengis.coverage;

/** Thrown when a coverage is evaluated at a point it does not cover. */
public class PointOutsideCoverageException extends RuntimeException {
    public PointOutsideCoverageException(String message) {
        super(message);
    }
}
