/*
 * Holds a named search platform with its speed in knots and its time on station in hours, plus a
 * static shared list seeded with four built-in platforms. That list can be replaced from a text
 * file of name,speed,hours lines and written back in the same format, because toString produces
 * the three fields the line constructor reads. getDisplayNames and getPlatformDescriptons both
 * read whichever list is current.
 */
package com.briletec.osppre.searchWizard;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Description for a search platform.
 *
 */
public class SensorPlatformDescription implements NamedObject
{
    /**
     * Public and static, so readFromFile replaces it for every caller; lists already returned by
     * the getters keep their old contents.
     */
    public static List<SensorPlatformDescription> sensorPlatformDescriptions;

    static {
        sensorPlatformDescriptions = new ArrayList<>();
        sensorPlatformDescriptions.add(new SensorPlatformDescription("Helicopter", 60, 1.5));
        sensorPlatformDescriptions.add(new SensorPlatformDescription("Fixed wing aircraft", 90, 2));
        sensorPlatformDescriptions.add(new SensorPlatformDescription("UAV", 30, 2));
        sensorPlatformDescriptions.add(new SensorPlatformDescription("Ground", 2, 4));
    }

    String displayName;
    double speedKnots;
    double timeOnStationHours;

    public SensorPlatformDescription(String displayName, double speedKnots, double timeOnStationHours)
    {
        this.displayName = displayName;
        this.speedKnots = speedKnots;
        this.timeOnStationHours = timeOnStationHours;
    }

    public static List<String> getDisplayNames()
    {
        List<String> names = new ArrayList<>();
        for (SensorPlatformDescription spd : sensorPlatformDescriptions) {
            names.add(spd.displayName);
        }
        return names;
    }

    /**
     * Copies into a new List<Object>; later changes to the static list don't reach it.
     */
    public static List<Object> getPlatformDescriptons()
    {
        List<Object> list = new ArrayList<>();
        for (SensorPlatformDescription spd : sensorPlatformDescriptions) {
            list.add(spd);
        }
        return list;
    }

    /**
     * Round trip: writes the current list, reads it back into the static list, then writes it
     * again to a second file. Since parsing and toString use the same format, both files hold the
     * same lines.
     */
    public static void main(String[] args)
    {
        File file = new File("C:\\Users\\jdoe\\Desktop", "Platforms.txt");
        File file2 = new File("C:\\Users\\jdoe\\Desktop", "Platforms2.txt");
        try {
            writeToFile(file);
            readFromFile(file);
            writeToFile(file2);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every line is parsed with no skipping of blank lines, so a line with fewer than three comma
     * fields throws ArrayIndexOutOfBoundsException and a bad number throws NumberFormatException.
     */
    public static List<SensorPlatformDescription> read(BufferedReader input) throws IOException
    {
        List<SensorPlatformDescription> list = new ArrayList<>();
        String line = input.readLine();
        while (line != null) {
            list.add(new SensorPlatformDescription(line));
            line = input.readLine();
        }
        return list;
    }

    public static void readFromFile(File file) throws IOException
    {
        try (BufferedReader input = new BufferedReader(new FileReader(file))) {
            // Assigned only after the whole file parses, so an exception leaves the previous list
            // in place.
            sensorPlatformDescriptions = SensorPlatformDescription.read(input);
        }
    }

    /**
     * Prints a line separator only between entries, so the output has no trailing newline.
     */
    public static void write(PrintWriter output)
    {
        boolean first = true;
        for (SensorPlatformDescription spd : sensorPlatformDescriptions) {
            if (first) {
                first = false;
            } else {
                output.println();
            }
            output.print(spd);
        }
    }

    public static void writeToFile(File file) throws IOException
    {
        PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(file)));
        SensorPlatformDescription.write(out);
        out.flush();
        out.close();
    }

    public SensorPlatformDescription(String line)
    {
        // Example: UAV,30,2 gives name UAV, 30.0 knots and 2.0 hours; the name is not trimmed and
        // can't contain a comma.
        String[] items = line.split(",");
        this.displayName = items[0];
        this.speedKnots = Double.parseDouble(items[1]);
        this.timeOnStationHours = Double.parseDouble(items[2]);
    }

    public String getDisplayName()
    {
        return displayName;
    }

    @Override
    public String getName()
    {
        return getDisplayName();
    }

    public double getSpeedKnots()
    {
        return speedKnots;
    }

    public double getTimeOnStationHours()
    {
        return timeOnStationHours;
    }

    /**
     * Same field order as the line constructor reads, e.g. Ground,2.0,4.0.
     */
    public String toString()
    {
        return displayName + "," + speedKnots + "," + timeOnStationHours;
    }

}
