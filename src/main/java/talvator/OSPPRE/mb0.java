package talvator.OSPPRE;

/**
 * Tests on triangles.
 */
final class mb0 {

    private mb0() {
    }

    /**
     * Tells whether p lies inside the triangle a, b, c or on its edge.
     */
    static boolean h(Lc a, Lc b, Lc c, Lc p) {
        double d1 = side(a, b, p);
        double d2 = side(b, c, p);
        double d3 = side(c, a, p);
        boolean hasNegative = d1 < 0 || d2 < 0 || d3 < 0;
        boolean hasPositive = d1 > 0 || d2 > 0 || d3 > 0;
        return !(hasNegative && hasPositive);
    }

    private static double side(Lc p1, Lc p2, Lc q) {
        return (p2.a - p1.a) * (q.b - p1.b) - (p2.b - p1.b) * (q.a - p1.a);
    }
}
