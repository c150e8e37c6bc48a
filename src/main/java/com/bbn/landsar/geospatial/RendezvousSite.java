package com.bbn.landsar.geospatial;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.briletec.glimpse.util.geo.LatLonGeo;

/**
 * A place the lost person heads for: a disk of SITE_RADIUS_METERS about a location.
 */
public class RendezvousSite implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Radius of a site in metres. */
    public static final double SITE_RADIUS_METERS = 100.0;

    private LatLonGeo location;

    private RendezvousSite() {
    }

    public RendezvousSite(LatLonGeo location) {
        this.location = location;
    }

    /** Reads sites, one a line "lat,lon". */
    public static List<RendezvousSite> getRendezvousSites(File file) throws IOException {
        List<RendezvousSite> sites = new ArrayList<>();
        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = br.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    String[] t = line.split(",");
                    sites.add(new RendezvousSite(new LatLonGeo(Double.parseDouble(t[0].trim()), Double.parseDouble(t[1].trim()))));
                }
            }
        }
        return sites;
    }

    public LatLonGeo getLocation() {
        return location;
    }

    /** A point drawn uniformly from the site's disk. */
    public LatLonGeo getRandomLocation(Random rand) {
        double r = SITE_RADIUS_METERS * Math.sqrt(rand.nextDouble());
        return location.displacedBy(r, 2 * Math.PI * rand.nextDouble());
    }

    public boolean pointAtSite(LatLonGeo p) {
        return location.getDistanceTo(p) <= SITE_RADIUS_METERS;
    }
}
