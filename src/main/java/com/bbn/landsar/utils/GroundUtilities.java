package com.bbn.landsar.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.briletec.glimpse.util.vector.Vector2d;

/**
 * Plane geometry for ground movement, on tangent-plane vectors (metres).
 */
public final class GroundUtilities {

    private GroundUtilities() {
    }

    /**
     * The point furthest along the segment a to b that lies at distance radius from center,
     * or null if the segment does not meet that circle.
     */
    public static Vector2d getCircleDirectedSegmentIntersect(Vector2d a, Vector2d b, Vector2d center, double radius) {
        Vector2d d = b.minus(a);
        Vector2d f = a.minus(center);
        double qa = d.normSquared();
        double qb = 2 * f.dotProduct(d);
        double qc = f.normSquared() - radius * radius;
        double disc = qb * qb - 4 * qa * qc;
        if (qa == 0 || disc < 0) {
            return null;
        }
        double sq = Math.sqrt(disc);
        double t2 = (-qb + sq) / (2 * qa);
        double t1 = (-qb - sq) / (2 * qa);
        double t = t2 >= 0 && t2 <= 1 ? t2 : t1;
        if (t < 0 || t > 1) {
            return null;
        }
        return Vector2d.linearCombination(1, a, t, d);
    }

    /**
     * A point beside the middle of the segment start to end, on a random side, such that the
     * path start, point, end leaves start turnAngleRad off the straight line.
     */
    public static Vector2d getTurnPoint(Vector2d start, Vector2d end, double turnAngleRad, Random rand) {
        Vector2d d = end.minus(start);
        Vector2d mid = Vector2d.linearCombination(0.5, start, 0.5, end);
        double side = rand.nextBoolean() ? 1.0 : -1.0;
        return Vector2d.linearCombination(1, mid, side * 0.5 * Math.tan(turnAngleRad), d.perpendicularVector());
    }

    /**
     * numPoints points spread evenly over the arc of circle 2 (center2, radius2) that lies
     * inside circle 1 (center1, radius1). If circle 2 lies wholly inside circle 1 they spread
     * over all of it; if no part does, each is the point of circle 2 nearest center1.
     */
    public static List<Vector2d> getIntersectedArc(Vector2d center1, double radius1, Vector2d center2, double radius2,
            int numPoints) {
        Vector2d toC1 = center1.minus(center2);
        double dist = toC1.norm();
        double mid = Math.atan2(toC1.getY(), toC1.getX());
        double half;
        if (dist + radius2 <= radius1) {
            half = Math.PI;
        } else if (dist >= radius1 + radius2 || dist + radius1 <= radius2) {
            half = 0;
        } else {
            double c = (radius2 * radius2 + dist * dist - radius1 * radius1) / (2 * radius2 * dist);
            half = Math.acos(Math.max(-1, Math.min(1, c)));
        }
        List<Vector2d> pts = new ArrayList<>(numPoints);
        for (int i = 0; i < numPoints; i++) {
            double ang = mid - half + 2 * half * (i + 0.5) / numPoints;
            pts.add(new Vector2d(center2.getX() + radius2 * Math.cos(ang), center2.getY() + radius2 * Math.sin(ang)));
        }
        return pts;
    }

    /** The smallest circle holding all points, as {x, y, radius}. */
    public static double[] getMinimalCircle(List<Vector2d> points) {
        double[] c = { 0, 0, -1 };
        for (int i = 0; i < points.size(); i++) {
            if (!inside(c, points.get(i))) {
                c = new double[] { points.get(i).getX(), points.get(i).getY(), 0 };
                for (int j = 0; j < i; j++) {
                    if (!inside(c, points.get(j))) {
                        c = circle2(points.get(i), points.get(j));
                        for (int k = 0; k < j; k++) {
                            if (!inside(c, points.get(k))) {
                                c = circle3(points.get(i), points.get(j), points.get(k));
                            }
                        }
                    }
                }
            }
        }
        return c;
    }

    private static boolean inside(double[] c, Vector2d p) {
        return c[2] >= 0 && Math.hypot(p.getX() - c[0], p.getY() - c[1]) <= c[2] * (1 + 1e-12) + 1e-9;
    }

    private static double[] circle2(Vector2d a, Vector2d b) {
        return new double[] { (a.getX() + b.getX()) / 2, (a.getY() + b.getY()) / 2, a.distance(b) / 2 };
    }

    /** Circumcircle of three points; for collinear ones the circle on the two furthest apart. */
    private static double[] circle3(Vector2d a, Vector2d b, Vector2d c) {
        double bx = b.getX() - a.getX(), by = b.getY() - a.getY();
        double cx = c.getX() - a.getX(), cy = c.getY() - a.getY();
        double d = 2 * (bx * cy - by * cx);
        if (d == 0) {
            double[] ab = circle2(a, b), ac = circle2(a, c), bc = circle2(b, c);
            return ab[2] >= ac[2] && ab[2] >= bc[2] ? ab : (ac[2] >= bc[2] ? ac : bc);
        }
        double b2 = bx * bx + by * by, c2 = cx * cx + cy * cy;
        double ux = (cy * b2 - by * c2) / d;
        double uy = (bx * c2 - cx * b2) / d;
        return new double[] { a.getX() + ux, a.getY() + uy, Math.hypot(ux, uy) };
    }
}
