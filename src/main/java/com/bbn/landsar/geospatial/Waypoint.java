/*
 * Pairs a position with a name, and reads a comma-separated file into an ordered list of route
 * points.
 */
package com.bbn.landsar.geospatial;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.briletec.glimpse.util.geo.LatLonGeo;

/**
 * A named point on the lost person's route.
 */
public class Waypoint implements Serializable {

    private static final long serialVersionUID = 1L;

    private LatLonGeo location;
    private String name;

    /**
     * Leaves both location and name null.
     */
    private Waypoint() {
    }

    public Waypoint(LatLonGeo location, String name) {
        this.location = location;
        this.name = name;
    }

    /** Reads waypoints in order, one a line "lat,lon[,name]"; unnamed ones are "Waypoint<n>". */
    public static List<Waypoint> readWaypointsFile(File file) throws IOException {
        List<Waypoint> points = new ArrayList<>();
        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = br.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    // With a limit of 3, a name may contain commas: "10,20,Camp, north" gives the
                    // name "Camp, north". A trailing comma, as in "10,20,", gives an empty name,
                    // not the default one.
                    String[] t = line.split(",", 3);
                    // Default names count only the lines kept so far, because blank lines are
                    // skipped. The third kept line, if it has no name, becomes "Waypoint3".
                    String name = t.length > 2 ? t[2].trim() : "Waypoint" + (points.size() + 1);
                    // Latitude comes first. A bad number throws NumberFormatException and ends the
                    // whole read.
                    points.add(new Waypoint(new LatLonGeo(Double.parseDouble(t[0].trim()), Double.parseDouble(t[1].trim())), name));
                }
            }
        }
        return points;
    }

    public LatLonGeo getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }
}
