package com.briletec.osppre.intelReports;

import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.GeographicDrawable;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.briletec.glimpse.util.geo.LatLonGeo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 
 * 
 *         This is a general class to describe an intelligence report
 * 
 * 
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "@class")
public abstract class AbstractIntelReport implements GeographicDrawable, Serializable
{
    private static final long serialVersionUID = -5601246423263036265L;

    // Keep track of how many intel reports have been created for numbering purposes.
    protected static int numCreated = 0;

    protected String name;
    protected String generationDescription;
    private double credence;
    private long referenceTime; // Start time for intel report
    private long systemTimeOfGeneration;

    // Starting points sampled or loaded for this report
    protected List<LatLonGeo> startingPoints;

    public AbstractIntelReport() {
        this.name = "";
    }

    /**
     * Draws starting points from this report
     * @param n
     * @param random 
     * @param areaData 
     * @return
     */
    public abstract List<LatLonGeo> createRandomSamples(int n, Random random, AreaData areaData);

    /**
     * Is this report totally contained within this area?
     * @param areaOfInterest
     * @return
     */
    public abstract boolean isContainedIn(BoundingBox areaOfInterest);

    /**
     * The fraction of points that occur within this area
     * @param points
     * @param top
     * @return
     */
    public static double percentPointsInsideBox(List<LatLonGeo> points, BoundingBox top) {
        int numIn = 0;
        for (LatLonGeo point : points) {
            if (top.contains(point)) {
                numIn++;
            }
        }
        return ((1.0 * numIn) / points.size());
    }

    static protected String T = "\t";
    static protected int numCommonEntries = 4; //Number of pieces of information common to each intel report prior to the
                                               // type specific entries

    /**
     * A description of how intel describing area was generated
     * @return
     */
    @JsonIgnore
    public String getGenerationDescription() {
        return generationDescription;
    }

    public String getName() {
        return name;
    }

    /**
     * This is the time the intel is referring to
     * @return
     */
    public long getReferenceTime() {
        return referenceTime;
    }

    public double getCredence() {
        return credence;
    }

    /**
     * The system time at which this report was created
     * @return
     */
    @JsonIgnore
    public long getSystemTimeOfGeneration() {
        return systemTimeOfGeneration;
    }

    protected LatLonGeo getLatLon(String latStr, String lonStr) {
        double lat = Double.parseDouble(latStr);
        double lon = Double.parseDouble(lonStr);
        return new LatLonGeo(lat, lon);
    }

    /**
     * This is how information gets read from a file
     * @param entries: A row of entries
     */
    protected void readCommonFromArray(String[] entries) {
        this.name = entries[1];
        this.credence = Double.parseDouble(entries[2]);
        this.referenceTime = Long.parseLong(entries[3]);
    }

    /**
     * Take a list of intel reports and writes them to the command line.
     * @param reportList
     */
    public static void writeToStream(List<AbstractIntelReport> reportList) {
        for (AbstractIntelReport report : reportList) {
            System.out.println(report);
            System.out.println();
        }
    }

    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();
        builder.append(name + "\n");
        builder.append("Reference time " + new Date(this.referenceTime) + "\n");
        builder.append("Time entered " + new Date(this.systemTimeOfGeneration) + "\n");
        builder.append("Type " + getClass().getSimpleName() + "\n");
        builder.append(generationDescription);
        return builder.toString();

    }

    protected String getLatLonString(LatLonGeo point) {
        return point.getLatDeg() + T + point.getLonDeg();
    }

    /**
     * This writes common things to all intel reports
     * The type is needed at the beginning for reading back from file
     * @param pw
     */
    public void writeCommonToStream(PrintWriter pw) {
        pw.print(getClass().getSimpleName() + T + this.name + T + this.credence + T + this.referenceTime);
    }

    /**
     * This writes out the data associated with this report type
     * @param pw
     */
    public abstract void writeToStream(PrintWriter pw);

    public AbstractIntelReport(long referenceTime, String name) {
        this.referenceTime = referenceTime;
        this.name = name;
        this.systemTimeOfGeneration = System.currentTimeMillis();
    }

    protected abstract void setGenerationInfo();

    public List<LatLonGeo> getStartingPoints() {
        return startingPoints;
    }

    protected void setStartingPoints(List<LatLonGeo> startingPoints) {
        this.startingPoints = startingPoints;
    }

    public void setCredence(double credence) {
        this.credence = credence;
    }

    public void setReferenceTime(long referenceTime) {
        this.referenceTime = referenceTime;
    }

    @Deprecated
    static public List<AbstractIntelReport> readIntelReportFile(File inputFile) {

        List<AbstractIntelReport> reportList = new ArrayList<AbstractIntelReport>();

        try (BufferedReader br = new BufferedReader(new FileReader(inputFile))) {
            String s = br.readLine();
            while (s != null) {
                String[] entries = s.split(T);
                String type = entries[0];
                if (type.equals(CircleIntelReport.class.getSimpleName())) {
                    reportList.add(CircleIntelReport.parse(entries));
                    s = br.readLine();
                    continue;
                }
                if (type.equals(EllipseIntelReport.class.getSimpleName())) {
                    reportList.add(EllipseIntelReport.parse(entries));
                    s = br.readLine();
                    continue;
                }
                if (type.equals(FileIntelReport.class.getSimpleName())) {
                    reportList.add(FileIntelReport.parse(entries));
                    s = br.readLine();
                    continue;
                }
                if (type.equals(PathIntelReport.class.getSimpleName())) {
                    reportList.add(PathIntelReport.parse(entries));
                    s = br.readLine();
                    continue;
                }
                if (type.equals(PolygonIntelReport.class.getSimpleName())) {
                    reportList.add(PolygonIntelReport.parse(entries));
                    s = br.readLine();
                    continue;
                }
                if (type.equals(SectorIntelReport.class.getSimpleName())) {
                    reportList.add(SectorIntelReport.parse(entries));
                    s = br.readLine();
                    continue;
                }
                System.out.println("UNKNOWN INTEL REPORT TYPE:  " + type);
                s = br.readLine();
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return reportList;
    }

    public static void saveIntelReportsToFile(File file, List<AbstractIntelReport> intelReports) {

        try {
            PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(file)));
            for (AbstractIntelReport report : intelReports) {
                report.writeToStream(pw);
            }
            pw.flush();
            pw.close();
            if (pw.checkError()) {
                System.err.println("Error writing intel reports to " + file);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

}
