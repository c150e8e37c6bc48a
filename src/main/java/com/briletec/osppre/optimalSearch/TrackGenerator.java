/*
 * Generates random straight-line paths on a plane and turns them into grid-cell tracks.
 * generatePaths and generatePaths2 draw each path's start in [0,2)×[0,2) and an end point from one
 * of two regions. generateTracks and generateTracks2 sample each path at fractions tau and map the
 * point to a cell index. main builds tracks with a fixed seed and prints how many there are.
 */
package com.briletec.osppre.optimalSearch;

import java.util.Random;

public class TrackGenerator {
    public static double[][] generatePaths(int num, Random r) {

        // Each row holds start x, start y, end x, end y.
        double[][] results = new double[num][4];

        for (int i = 0; i < num; i++) {
            results[i][0] = 2. * r.nextDouble();
            results[i][1] = 2. * r.nextDouble();
            // A fair coin picks the end region: x in (16,20] with y in [0,20), or x in [0,1) with
            // y in (19,20].
            if (r.nextBoolean()) {
                results[i][2] = 20. -  4* r.nextDouble();
                results[i][3] =  20* r.nextDouble();
            } else {
                results[i][2] = r.nextDouble();
                results[i][3] = 20.  - r.nextDouble();
            }
        }

        return results;
    }

    public static double[][] generatePaths2(int num, Random r) {

        double[][] results = new double[num][4];

        for (int i = 0; i < num; i++) {
            results[i][0] = 2. * r.nextDouble();
            results[i][1] = 2. * r.nextDouble();
            if (r.nextBoolean()) {
                // end point chosen somewhere in top right
           	double the = Math.PI *  r.nextDouble() / 4;

           	double baseX = 24* Math.cos(the);
                double baseY = 24* Math.sin(the);
                double x = baseX;
                double y = baseY;

                //and then perturb by up to 4 in any direction in the box
                boolean good = false;
                // Rejection sampling: offsets of radius under 4 are redrawn until the end point
                // lies inside the [0,24] square.
                while (!good) {
                    double ang = Math.PI * 2 * r.nextDouble();
                    double rho = 4 * r.nextDouble();
                    double rx = rho * Math.cos(ang);
                    double ry = rho * Math.sin(ang);

                    x = baseX + rx;
                    y = baseY + ry;

                    good = (x <= 24 && x >= 0 && y <= 24 && y >= 0);
                }
                results[i][2] = x;
                results[i][3] = y;
            } else {
                results[i][2] = r.nextDouble();
                results[i][3] = 24. - r.nextDouble();
            }
        }

        return results;
    }

    public static int[][] generateTracks(double[] taus, Random r) {

        // The path count of 5000 is fixed here and must match the size of results.
        double[][] paths = TrackGenerator.generatePaths(5000, r);

        int[][] results = new int[5000][taus.length];

        for (int i = 0; i < 5000; i++) {
            for (int j = 0; j < taus.length; j++) {
                double tau = taus[j];
                double ntau = 1. - tau;
                // Linear interpolation then truncation, e.g. tau .4 from x 1 to 18 gives
                // 0.6+7.2=7.8, so cell column 7.
                int x = (int) (ntau * paths[i][0] + tau * paths[i][2]);
                int y = (int) (ntau * paths[i][1] + tau * paths[i][3]);
                // Cells are numbered x*20+y, so (7,3) becomes 143.
                int pos = x * 20 + y;
                results[i][j] = pos;
            }
        }

        return results;
    }

    public static int[][] generateTracks2(double[] taus, double[][] paths) {

        int num = paths.length;

        int[][] results = new int[num][taus.length];

        for (int i = 0; i < num; i++) {
            for (int j = 0; j < taus.length; j++) {
                double tau = taus[j];
                double ntau = 1. - tau;
                double x = (ntau * paths[i][0] + tau * paths[i][2]);
                double y = (ntau * paths[i][1] + tau * paths[i][3]);
                // at the midpoint, stretch positions near the left edge to the right
                if (tau == .5) {
                	// Only the exact midpoint sample is stretched, e.g. x=2 becomes 5.
                	if (x < 3)
                		x *= 2.5;
                }
                int xx = (int) x;
                int yy = (int) y;
                // The stride of 24 matches the 24-wide box used by generatePaths2.
                int pos = xx * 24 + yy;
                results[i][j] = pos;
            }
        }

        return results;
    }

    public static void main(String[] args) {
        // A fixed seed makes every run produce the same tracks.
        Random r = new Random(20398);
        double[] taus = new double[]{.4, .6, .8};
        int[][] tracks = generateTracks(taus, r);
        System.out.println(tracks.length);
    }
}
