/*
 * Carries the values that the search description panel shows and edits: platform and sensor text,
 * a time value, sweep widths, time on station, speed, an orientation flag and the adjustment
 * factors. Distances are held in km and speed in km/h; the panel converts them to feet and mph for
 * display and back again when it builds a new description.
 */
package com.briletec.osppre.searchWizard;

import java.util.List;

public class BasicSearchDescription {
    String platformDescription;
    String sensorDescription;
    /**
     * The demo in the panel fills this from System.currentTimeMillis(), and the panel passes it to
     * and from its date-time entry.
     */
    long time;
    /**
     * The sweep width after adjustments; in adjust mode the panel derives it as baseSweepWidthKm
     * times the product of all adjustment multipliers.
     */
    double sweepWidthKm;

    double baseSweepWidthKm;
    double timeOnStationHrs;
    double speedKmPerHr;
    boolean orientationConstrained;
    /**
     * The constructor stores the list reference as given, and the panel relies on its order
     * matching the order of its adjustment fields.
     */
    List<AdjustmentFactor> adjustments;

    public BasicSearchDescription(String platformDescription, String sensorDescription, long time,
            double sweepWidthKm, double baseSweepWidthKm, double timeOnStationHrs, double speedKmPerHr,
            boolean orientationConstrained, List<AdjustmentFactor> adjustments) {
        super();
        this.platformDescription = platformDescription;
        this.sensorDescription = sensorDescription;
        this.time = time;
        this.sweepWidthKm = sweepWidthKm;
        this.baseSweepWidthKm = baseSweepWidthKm;
        this.timeOnStationHrs = timeOnStationHrs;
        this.speedKmPerHr = speedKmPerHr;
        this.orientationConstrained = orientationConstrained;
        this.adjustments = adjustments;
    }

    public List<AdjustmentFactor> getAdjustments() {
        return adjustments;
    }

    public double getBaseSweepWidthKm() {
        return baseSweepWidthKm;
    }

    public String getPlatformDescription() {
        return platformDescription;
    }

    public String getSensorDescription() {
        return sensorDescription;
    }

    public double getSpeedKmPerHr() {
        return speedKmPerHr;
    }

    public double getSweepWidthKm() {
        return sweepWidthKm;
    }

    public long getTime() {
        return time;
    }

    public double getTimeOnStationHrs() {
        return timeOnStationHrs;
    }

    public boolean isOrientationConstrained() {
        return orientationConstrained;
    }

}
