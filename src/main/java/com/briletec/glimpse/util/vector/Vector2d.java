package com.briletec.glimpse.util.vector;

/**
 * Immutable 2-D vector; in a tangent plane x is east and y is north, in metres.
 */
public class Vector2d {

    private final double x;
    private final double y;

    public Vector2d(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /** a * u + b * v */
    public static Vector2d linearCombination(double a, Vector2d u, double b, Vector2d v) {
        return new Vector2d(a * u.x + b * v.x, a * u.y + b * v.y);
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public Vector2d minus(Vector2d v) {
        return new Vector2d(x - v.x, y - v.y);
    }

    public double dotProduct(Vector2d v) {
        return x * v.x + y * v.y;
    }

    public double normSquared() {
        return x * x + y * y;
    }

    public double norm() {
        return Math.hypot(x, y);
    }

    public double distance(Vector2d v) {
        return Math.hypot(x - v.x, y - v.y);
    }

    /** This vector turned a quarter turn counter-clockwise. */
    public Vector2d perpendicularVector() {
        return new Vector2d(-y, x);
    }

    /** Compass angle of this vector in radians, in (-pi, pi], 0 along +y (north), clockwise. */
    public double azimuthAngle() {
        return Math.atan2(x, y);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
