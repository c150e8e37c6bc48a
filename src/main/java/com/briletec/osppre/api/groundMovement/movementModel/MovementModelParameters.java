/*
 * Holds the distance and angle settings that ground movement models read when building paths. It
 * keeps one shared default instance and offers a factory that shrinks the distance settings for
 * small areas. The fields serialize to JSON under the description strings declared below.
 */
package com.briletec.osppre.api.groundMovement.movementModel;

import com.bbn.landsar.geospatial.AreaData;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.briletec.osppre.api.OsppreConstants;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * This bean stores parameters needed by ground movement models. Default instance
 * gives you the default params.
 */
public class MovementModelParameters implements Serializable {
    private static final long serialVersionUID = 8640914624596162626L;

    private static final Logger LOGGER = LoggerFactory.getLogger(MovementModelParameters.class);

    public static final String AWARENESS_RADIUS_DESC = "Awareness radius (m)";
    public static final String MOVE_RADIUS_DESC = "Move radius (m)";
    public static final String INITIAL_MOVE_RADIUS_DESC =
            "Initial move radius (m)";
    public static final String TURN_ANGLE_MAX_DESC = "Maximum turn angle (deg)";
    public static final String TURN_ANGLE_MIN_DESC = "Minimum turn angle (deg)";
    public static final String LEG_LENGTH_MAX_DESC = "Maximum leg length (m)";
    public static final String DIST_WAYPOINT_DESC =
            "Maximum distance to waypoint/water (m)";
    public static final String DEFAULT_MAX_DIST_DESC =
            "Default max distance (m)";
    public static final String DEFAULT_MIN_DIST_DESC =
            "Default min distance (m)";

    /**
     * Lazily created by getDefaultInstance and replaceable through setDefaultInstance. All callers
     * of getDefaultInstance share this one object, so changing its fields changes the defaults
     * seen everywhere.
     */
    public static MovementModelParameters instance = null;

    // Reference values for scaling parameters by area
    private static final double referenceArea = 8.146481780229974e8;

    /**
     * Each reference value is the parameter size in metres for an area whose ratio to
     * referenceArea is 1. adjustParametersForArea scales it linearly by that ratio.
     */
    private static final double referenceAwareRadius = 500.0;

    private static final double referenceMoveRadius = 250.0;

    private static final double referenceMaxLeg = 1e3;

    private static final double referenceInitialMove = 250.0;

    @JsonProperty(value = AWARENESS_RADIUS_DESC)
    double awarenessR = 3e3;

    @JsonProperty(value = MOVE_RADIUS_DESC)
    double moveR = 2e3;

    /**
     * Defaults to 1 metre. adjustParametersForArea never raises it, since it takes the minimum
     * with the scaled value.
     */
    @JsonProperty(value = INITIAL_MOVE_RADIUS_DESC)
    private double initialMoveDistance = 1.0;

    @JsonProperty(value = TURN_ANGLE_MAX_DESC)
    double maxTurnDeg = 45.0;

    @JsonProperty(value = TURN_ANGLE_MIN_DESC)
    double minTurnDeg = 15.0;

    @JsonProperty(value = LEG_LENGTH_MAX_DESC)
    double maxLegLength = 5e3;

    @JsonProperty(value = DIST_WAYPOINT_DESC)
    double maxDistToWater = 50e3;

    @JsonProperty(value = DEFAULT_MAX_DIST_DESC)
    double defaulMaxDistMeters = 80e3;

    @JsonProperty(value = DEFAULT_MIN_DIST_DESC)
    double defaultMinDistMeters = 40e3;

    /**
     * Returns a new object rather than the shared default, so the scaled values never reach
     * getDefaultInstance. For FINDER it returns the shared default unchanged.
     */
    public static MovementModelParameters adjustParametersForArea(AreaData area) {
        /*
         * Scale Move Params by the area size, capped at the defaults.
         */
        if (OsppreConstants.isFINDER()) {
            LOGGER.error("Shouldn't be adjusting parameters for FINDER, ignoring");
            return MovementModelParameters.getDefaultInstance();
        }
        // Ratio of the bounding box area, in square metres, to referenceArea. For areas larger
        // than the reference, the scaled values exceed the defaults and Math.min keeps the
        // defaults.
        double areaRatio = area.getBoundingBox().calcApproximateAreaMetersSq() / referenceArea;
        if (areaRatio < 1.0) {
            LOGGER.info("Adjusting MovementModel Params for smaller area.");
        }

        MovementModelParameters modParams = new MovementModelParameters();
        // Worked example with a ratio of 0.5: maxLegLength = min(5000, 500) = 500, awarenessR =
        // min(3000, 250) = 250, moveR = min(2000, 125) = 125 and initialMoveDistance = min(1.0,
        // 125) = 1.0. Math.round gives whole metres, so a ratio below 0.002 sets
        // initialMoveDistance to 0. Turn angles and the other distance limits keep their defaults.
        modParams.maxLegLength = Math.min(modParams.maxLegLength, Math.round(areaRatio * referenceMaxLeg));
        modParams.awarenessR = Math.min(modParams.awarenessR, Math.round(areaRatio * referenceAwareRadius));
        modParams.moveR = Math.min(modParams.moveR, Math.round(areaRatio * referenceMoveRadius));
        modParams.initialMoveDistance =
                Math.min(modParams.initialMoveDistance, Math.round(areaRatio * referenceInitialMove));

        return modParams;

    }

    public static MovementModelParameters getDefaultInstance() {
        // Creates the shared default on the first call. After setDefaultInstance(null), the next
        // call creates a fresh one.
        if (instance == null) {
            instance = new MovementModelParameters();
        }
        return instance;
    }

    public static void setDefaultInstance(MovementModelParameters defaultInst) {
        instance = defaultInst;
    }

    public double getAwarenessR() {
        return awarenessR;
    }

    public double getDefaulMaxDistMeters() {
        return defaulMaxDistMeters;
    }

    public double getDefaultMinDistMeters() {
        return defaultMinDistMeters;
    }

    public double getInitialMoveDistance() {
        return initialMoveDistance;
    }

    public double getMaxDistToWater() {
        return maxDistToWater;
    }

    public double getMaxLegLength() {
        return maxLegLength;
    }

    public double getMaxTurnDeg() {
        return maxTurnDeg;
    }

    public double getMinTurnDeg() {
        return minTurnDeg;
    }

    public double getMoveR() {
        return moveR;
    }

    public void setAwarenessR(double awarenessR) {
        this.awarenessR = awarenessR;
    }

    public void setDefaulMaxDistMeters(double defaulMaxDistMeters) {
        this.defaulMaxDistMeters = defaulMaxDistMeters;
    }

    public void setDefaultMinDistMeters(double defaultMinDistMeters) {
        this.defaultMinDistMeters = defaultMinDistMeters;
    }

    public void setInitialMoveDistance(double initialMoveDistance) {
        this.initialMoveDistance = initialMoveDistance;
    }

    public void setMaxDistToWater(double maxDistToWater) {
        this.maxDistToWater = maxDistToWater;
    }

    public void setMaxLegLength(double maxLegLength) {
        this.maxLegLength = maxLegLength;
    }

    public void setMaxTurnDeg(double maxTurnDeg) {
        this.maxTurnDeg = maxTurnDeg;
    }

    public void setMinTurnDeg(double minTurnDeg) {
        this.minTurnDeg = minTurnDeg;
    }

    public void setMoveR(double moveR) {
        this.moveR = moveR;
    }

}
