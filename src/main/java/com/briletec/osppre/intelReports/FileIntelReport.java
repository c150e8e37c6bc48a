/*
 * Loads start points from a text file of comma-separated latitude and longitude lines, where a
 * point listed more than once carries more weight. The report keeps only the file reference;
 * points are read into startingPoints by setStartingPoints, which isContainedIn also calls, and
 * that has to happen before createRandomSamples, which resamples the loaded list to the asked size
 * and replaces it. Rows written by writeToStream hold the common columns plus the file's canonical
 * path.
 */
package com.briletec.osppre.intelReports;

import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.GeographicGeometry;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.util.RandomSeeder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.slf4j.Logger;

/**
 * 
 * This loads a list of points from a file
 * Uses a format of latDeg,lonDeg where weights are implied by repetition
 */
public class FileIntelReport extends AbstractIntelReport
{
    File inputFile;

    public FileIntelReport(long referenceTime, String name) {
        super(referenceTime, name);

        if (name == null) {
            this.name = "FileIntelReport_" + numCreated++;
        } else {
            if (name.length() == 0) this.name = "FileIntelReport_" + numCreated++;
        }

    }

    public FileIntelReport(long referenceTime, String name, File inputFile) {
        this(referenceTime, name);
        this.inputFile = inputFile;
        this.setGenerationInfo();

    }

    public static List<LatLonGeo> getStartingPointsFromFile(File inputFile) {
        List<LatLonGeo> startingPoints = new ArrayList<LatLonGeo>();
        // An IOException is printed and the points read so far are returned; a line without two
        // numbers split by a comma throws out of this method instead.
        try (BufferedReader br = new BufferedReader(new FileReader(inputFile))) {
            String s = br.readLine();
            while (s != null) {
                String[] entries = s.split(",");
                double lat = Double.parseDouble(entries[0]);
                double lon = Double.parseDouble(entries[1]);
                startingPoints.add(new LatLonGeo(lat, lon));

                s = br.readLine();
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return startingPoints;
    }

    public static AbstractIntelReport parse(String[] entries) {
        FileIntelReport report = new FileIntelReport(0, "Name");
        report.readCommonFromArray(entries);
        report.inputFile = new File(entries[numCommonEntries]);
        report.setGenerationInfo();
        return report;
    }

    @Override
    public List<GeographicGeometry> getGeographicGeometry() {

        List<GeographicGeometry> list = new ArrayList<GeographicGeometry>();
        return list;

    }

    @Override
    public List<LatLonGeo> createRandomSamples(int n, Random random, AreaData areaData) {

        Logger logger = RandomSeeder.LOGGER;
        if (logger.isDebugEnabled()) logger.debug("Creating Random Samples, random={}",RandomSeeder.randomToString(random));

        // A list already of size n is returned as is, in file order and unshuffled.
        if (this.startingPoints.size() == n) {

            return this.startingPoints;

        } else {

            int numInInput = this.startingPoints.size();
            List<Integer> order = new ArrayList<Integer>();
            for (int i = 0; i < numInInput; i++) {
                order.add(i); // Ascending
            }
            // Cycling through one shuffled index order uses every point once before any repeats.
            // For 3 points and n = 7 with order [2, 0, 1], the picks are 2, 0, 1, 2, 0, 1, 2; when
            // n is below the count, the result is a random subset without repeats.
            Collections.shuffle(order, random);

            List<LatLonGeo> systematicPoints = new ArrayList<LatLonGeo>();
            // The numInInput check keeps an empty input from a modulo by zero and yields an empty
            // list.
            for (int i = 0; numInInput > 0 && i < n; i++) {
                int order_i = order.get(i % numInInput);
                systematicPoints.add(this.startingPoints.get(order_i));
            }

            // Later calls resample this result, not the file's points, until the file is read
            // again.
            this.startingPoints = systematicPoints;
            return systematicPoints;
        }
    }

    @Override
    public boolean isContainedIn(BoundingBox areaOfInterest) {
        // Re-reads the file on every call, discarding any resampled list.
        setStartingPoints();
        double percentInside = percentPointsInsideBox(startingPoints, areaOfInterest);
        return percentInside == 1;
    }

    @Override
    protected void setGenerationInfo() {
        try {
            // If the canonical path can't be resolved, the description keeps its previous value.
            generationDescription = "File based intel report\n" + "Input file: " + inputFile.getCanonicalPath();
        } catch (IOException e) {

            e.printStackTrace();
        }

    }

    @Override
    public void writeToStream(PrintWriter pw) {
        writeCommonToStream(pw);
        try {
            // On failure the path column is left out, but the row is still ended.
            pw.print(T + this.inputFile.getCanonicalPath());
        } catch (IOException e) {

            e.printStackTrace();
        }
        pw.println();
    }

    public void setStartingPoints() {
        this.setStartingPoints(FileIntelReport.getStartingPointsFromFile(inputFile));
    }

}
