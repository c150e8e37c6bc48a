/*
 * Holds one set of twenty-two numeric values for search generation, each with a matching string
 * label constant. The values are time on station and speed for foot and helicopter teams, factors
 * for sensor, crew status, season and elevation band, and base sweep widths. Values enter all at
 * once through the full constructor or one at a time through setters, and leave only through
 * getters. The class does no arithmetic, checking or unit conversion on them. The label constants
 * are never read inside this class, so any pairing between a label and its field is kept by the
 * code that uses both.
 */
package com.briletec.osppre.search;

/**
 *
 * Default parameters for search generation.
 */
public class DefaultSearchGenerationParameters
{

    /**
     * Each label pairs by name with one field below. Where a label carries a unit, such as "Hrs"
     * or "(kph)", it agrees with the unit in the field name. Editing a label's text changes only
     * the string, never which field a value lands in.
     */
    public static final String SEARCH_SENSOR_VISUAL_FACTOR_PARAM = "Search Sensor Factor - Visual";

    public static final String SEARCH_SENSOR_NIGHT_VISION_FACTOR_PARAM = "Search Sensor Factor - Night Vision";

    public static final String SEARCH_SENSOR_FLIR_FACTOR_PARAM = "Search Sensor Factor - FLIR";

    public static final String CREW_STATUS_FRESH_FACTOR_PARAM = "Crew Status Factor - Fresh";

    public static final String CREW_STATUS_FATIGUED_FACTOR_PARAM = "Crew Status Factor - Fatigued";

    public static final String SEARCH_SEASON_SPRING_FACTOR_PARAM = "Search Season Factor - Spring";

    public static final String SEARCH_SEASON_SUMMER_FACTOR_PARAM = "Search Season Factor - Summer";

    public static final String SEARCH_SEASON_FALL_FACTOR_PARAM = "Search Season Factor - Fall";

    public static final String SEARCH_SEASON_WINTER_FACTOR_PARAM = "Search Season Factor - Winter";

    /**
     * The three elevation labels describe bands: under 500, to 1000 and over 1000. The class
     * stores one factor per band but never picks a band itself, so whether exactly 500 or exactly
     * 1000 falls in the lower or upper band is decided by the code that chooses the factor.
     */
    public static final String SEARCH_RWA_ELEVATION_UNDER_500_FACTOR_PARAM = "Search RWA Elevation Factor - Under 500";

    public static final String SEARCH_RWA_ELEVATION_TO_1000_FACTOR_PARAM = "Search RWA Elevation Factor - To 1000";

    public static final String SEARCH_RWA_ELEVATION_OVER_1000_FACTOR_PARAM = "Search RWA Elevation Factor - Over 1000";

    public static final String BASE_SWEEP_WIDTH_FLIR_PARAM = "Base Sweep Width FLIR";

    public static final String BASE_SWEEP_WIDTH_NIGHT_VISION_HELICOPTER_PARAM = "Base Sweep Width Night Vision Helicopter";

    public static final String BASE_SWEEP_WIDTH_NIGHT_VISION_FOOT_PARAM = "Base Sweep Width Night Vision Foot";

    public static final String BASE_SWEEP_WIDTH_VISUAL_HELICOPTER_PARAM = "Base Sweep Width Visual Helicopter";

    public static final String BASE_SWEEP_WIDTH_VISUAL_FOOT_PARAM = "Base Sweep Width Visual Foot";

    /**
     * Unlike its neighbours, this label has no _PARAM suffix, so refer to it by this exact name.
     */
    public static final String BASE_SWEEP_WIDTH_DEFAULT = "Base Sweep Width Default";

    public static final String FOOT_TIME_ON_STATION_PARAM = "Foot Time on Station Hrs";

    public static final String FOOT_SPEED_PARAM = "Foot Speed (kph)";

    public static final String HELICOPTER_TIME_ON_STATION_PARAM = "Helicopter Time on Station Hrs";

    public static final String HELICOPTER_SPEED_PARAM = "Helicopter Speed (kph)";

    /**
     * Time on station fields are in hours and speeds in kilometres per hour, matching the units
     * written into their labels.
     */
    private double footTimeOnStationHours;

    private double footSpeedKmPerHour;

    private double helicopterTimeOnStationHours;

    private double helicopterSpeedKmPerHour;

    /**
     * Every factor is stored exactly as given and no range is enforced, so zero, negative and NaN
     * values all pass through unchanged.
     */
    private double crewStatusFreshFactor;

    private double crewStatusFatiguedFactor;

    private double searchSensorVisualFactor;

    private double searchSensorNightVisionFactor;

    private double searchSensorFLIRFactor;

    private double searchSeasonSpringFactor;

    private double searchSeasonSummerFactor;

    private double searchSeasonFallFactor;

    private double searchSeasonWinterFactor;

    private double searchRWAElevationUnder500Factor;

    private double searchRWAElevationTo1000Factor;

    private double searchRWAElevationOver1000Factor;

    /**
     * Sweep widths are in feet while speeds are in kilometres per hour, so code that combines them
     * must convert. For example, 1000 ft is 0.3048 km, and at 100 kph for one hour that width
     * covers 100 × 0.3048 = 30.48 square km.
     */
    private double baseSweepWidthFlirFt;

    private double baseSweepWidthNightVisionHelicopterFt;

    private double baseSweepWidthNightVisionFootFt;

    private double baseSweepWidthVisualHelicopterFt;

    private double baseSweepWidthVisualFootFt;

    private double baseSweepWidthDefaultFt;

    /**
     * Leaves every field at Java's 0.0 default. Any value not set afterwards reads back as zero,
     * for example a helicopter speed of 0.0.
     */
    public DefaultSearchGenerationParameters()
    {

    }

    /**
     * The parameter order differs from the order of the label constants. It runs foot time and
     * speed, helicopter time and speed, crew, sensor, season, elevation, then the six sweep
     * widths. All parameters are double, so two swapped arguments still compile and silently land
     * in the wrong fields.
     */
    public DefaultSearchGenerationParameters(double footTimeOnStationHours, double footSpeedKmPerHour, double helicopterTimeOnStationHours, double helicopterSpeedKmPerHour,
            double crewStatusFreshFactor, double crewStatusFatiguedFactor, double searchSensorVisualFactor,
            double searchSensorNightVisionFactor, double searchSensorFLIRFactor, double searchSeasonSpringFactor,
            double searchSeasonSummerFactor, double searchSeasonFallFactor, double searchSeasonWinterFactor,
            double searchRWAElevationUnder500Factor, double searchRWAElevationTo1000Factor,
            double searchRWAElevationOver1000Factor, double baseSweepWidthFlirFt, double baseSweepWidthNightVisionHelicopterFt,
            double baseSweepWidthNightVisionFootFt, double baseSweepWidthVisualHelicopterFt,
            double baseSweepWidthVisualFootFt, double baseSweepWidthDefaultFt)
    {
        // Each argument is copied straight into its field with no validation, so infinities and
        // negatives are stored as they are.
        this.footTimeOnStationHours = footTimeOnStationHours;
        this.footSpeedKmPerHour = footSpeedKmPerHour;
        this.helicopterTimeOnStationHours = helicopterTimeOnStationHours;
        this.helicopterSpeedKmPerHour = helicopterSpeedKmPerHour;
        this.crewStatusFreshFactor = crewStatusFreshFactor;
        this.crewStatusFatiguedFactor = crewStatusFatiguedFactor;
        this.searchSensorVisualFactor = searchSensorVisualFactor;
        this.searchSensorNightVisionFactor = searchSensorNightVisionFactor;
        this.searchSensorFLIRFactor = searchSensorFLIRFactor;
        this.searchSeasonSpringFactor = searchSeasonSpringFactor;
        this.searchSeasonSummerFactor = searchSeasonSummerFactor;
        this.searchSeasonFallFactor = searchSeasonFallFactor;
        this.searchSeasonWinterFactor = searchSeasonWinterFactor;
        this.searchRWAElevationUnder500Factor = searchRWAElevationUnder500Factor;
        this.searchRWAElevationTo1000Factor = searchRWAElevationTo1000Factor;
        this.searchRWAElevationOver1000Factor = searchRWAElevationOver1000Factor;
        this.baseSweepWidthFlirFt = baseSweepWidthFlirFt;
        this.baseSweepWidthNightVisionHelicopterFt = baseSweepWidthNightVisionHelicopterFt;
        this.baseSweepWidthNightVisionFootFt = baseSweepWidthNightVisionFootFt;
        this.baseSweepWidthVisualHelicopterFt = baseSweepWidthVisualHelicopterFt;
        this.baseSweepWidthVisualFootFt = baseSweepWidthVisualFootFt;
        this.baseSweepWidthDefaultFt = baseSweepWidthDefaultFt;
    }

    /**
     * The getters return the stored field with no computation or fallback. The default sweep width
     * is read independently of the five sensor-specific widths, and nothing here substitutes one
     * for another.
     */
    public double getBaseSweepWidthDefaultFt()
    {
        return baseSweepWidthDefaultFt;
    }

    public double getBaseSweepWidthFlirFt()
    {
        return baseSweepWidthFlirFt;
    }

    public double getBaseSweepWidthNightVisionFootFt()
    {
        return baseSweepWidthNightVisionFootFt;
    }

    public double getBaseSweepWidthNightVisionHelicopterFt()
    {
        return baseSweepWidthNightVisionHelicopterFt;
    }

    public double getBaseSweepWidthVisualFootFt()
    {
        return baseSweepWidthVisualFootFt;
    }

    public double getBaseSweepWidthVisualHelicopterFt()
    {
        return baseSweepWidthVisualHelicopterFt;
    }

    /**
     * Fresh and fatigued crew factors are two independent values. Nothing ties them together or
     * keeps one larger than the other.
     */
    public double getCrewStatusFatiguedFactor()
    {
        return crewStatusFatiguedFactor;
    }

    public double getCrewStatusFreshFactor()
    {
        return crewStatusFreshFactor;
    }

    /**
     * Speed and time on station are kept per team type, so foot and helicopter values never mix. A
     * caller wanting distance multiplies a speed by its own matching time, e.g. 4 kph × 6 h = 24
     * km.
     */
    public double getFootSpeedKmPerHour()
    {
        return footSpeedKmPerHour;
    }

    public double getFootTimeOnStationHours()
    {
        return footTimeOnStationHours;
    }

    public double getHelicopterSpeedKmPerHour()
    {
        return helicopterSpeedKmPerHour;
    }

    public double getHelicopterTimeOnStationHours()
    {
        return helicopterTimeOnStationHours;
    }

    /**
     * The three elevation band factors are read separately, and this class never chooses among
     * them.
     */
    public double getSearchRWAElevationOver1000Factor()
    {
        return searchRWAElevationOver1000Factor;
    }

    public double getSearchRWAElevationTo1000Factor()
    {
        return searchRWAElevationTo1000Factor;
    }

    public double getSearchRWAElevationUnder500Factor()
    {
        return searchRWAElevationUnder500Factor;
    }

    /**
     * Season factors come back as stored, one per season, with no mapping from a date or month to
     * a season.
     */
    public double getSearchSeasonFallFactor()
    {
        return searchSeasonFallFactor;
    }

    public double getSearchSeasonSpringFactor()
    {
        return searchSeasonSpringFactor;
    }

    public double getSearchSeasonSummerFactor()
    {
        return searchSeasonSummerFactor;
    }

    public double getSearchSeasonWinterFactor()
    {
        return searchSeasonWinterFactor;
    }

    /**
     * The FLIR, night vision and visual sensor factors are separate from the sweep widths for the
     * same sensors, so reading one never reflects the other.
     */
    public double getSearchSensorFLIRFactor()
    {
        return searchSensorFLIRFactor;
    }

    public double getSearchSensorNightVisionFactor()
    {
        return searchSensorNightVisionFactor;
    }

    public double getSearchSensorVisualFactor()
    {
        return searchSensorVisualFactor;
    }

    /**
     * Each setter overwrites a single field at once and touches nothing else. Related values, such
     * as a sensor factor and that sensor's sweep width, must be updated one by one.
     */
    public void setBaseSweepWidthDefaultFt(double baseSweepWidthDefaultFt)
    {
        this.baseSweepWidthDefaultFt = baseSweepWidthDefaultFt;
    }

    public void setBaseSweepWidthFlirFt(double baseSweepWidthFlirFt)
    {
        this.baseSweepWidthFlirFt = baseSweepWidthFlirFt;
    }

    public void setBaseSweepWidthNightVisionFootFt(double baseSweepWidthNightVisionFootFt)
    {
        this.baseSweepWidthNightVisionFootFt = baseSweepWidthNightVisionFootFt;
    }

    public void setBaseSweepWidthNightVisionHelicopterFt(double baseSweepWidthNightVisionHelicopterFt)
    {
        this.baseSweepWidthNightVisionHelicopterFt = baseSweepWidthNightVisionHelicopterFt;
    }

    public void setBaseSweepWidthVisualFootFt(double baseSweepWidthVisualFootFt)
    {
        this.baseSweepWidthVisualFootFt = baseSweepWidthVisualFootFt;
    }

    public void setBaseSweepWidthVisualHelicopterFt(double baseSweepWidthVisualHelicopterFt)
    {
        this.baseSweepWidthVisualHelicopterFt = baseSweepWidthVisualHelicopterFt;
    }

    public void setCrewStatusFatiguedFactor(double crewStatusFatiguedFactor)
    {
        this.crewStatusFatiguedFactor = crewStatusFatiguedFactor;
    }

    public void setCrewStatusFreshFactor(double crewStatusFreshFactor)
    {
        this.crewStatusFreshFactor = crewStatusFreshFactor;
    }

    /**
     * A speed or time set here replaces the value given to the constructor, and no record of the
     * earlier value is kept.
     */
    public void setFootSpeedKmPerHour(double footSpeedKmPerHour)
    {
        this.footSpeedKmPerHour = footSpeedKmPerHour;
    }

    public void setFootTimeOnStationHours(double footTimeOnStationHours)
    {
        this.footTimeOnStationHours = footTimeOnStationHours;
    }

    public void setHelicopterSpeedKmPerHour(double helicopterSpeedKmPerHour)
    {
        this.helicopterSpeedKmPerHour = helicopterSpeedKmPerHour;
    }

    public void setHelicopterTimeOnStationHours(double helicopterTimeOnStationHours)
    {
        this.helicopterTimeOnStationHours = helicopterTimeOnStationHours;
    }

    /**
     * The elevation band setters are independent, so no ordering among the three factors is kept
     * when one changes.
     */
    public void setSearchRWAElevationOver1000Factor(double searchRWAElevationOver1000Factor)
    {
        this.searchRWAElevationOver1000Factor = searchRWAElevationOver1000Factor;
    }

    public void setSearchRWAElevationTo1000Factor(double searchRWAElevationTo1000Factor)
    {
        this.searchRWAElevationTo1000Factor = searchRWAElevationTo1000Factor;
    }

    public void setSearchRWAElevationUnder500Factor(double searchRWAElevationUnder500Factor)
    {
        this.searchRWAElevationUnder500Factor = searchRWAElevationUnder500Factor;
    }

    /**
     * Season setters accept any double, including zero, which is stored without complaint.
     */
    public void setSearchSeasonFallFactor(double searchSeasonFallFactor)
    {
        this.searchSeasonFallFactor = searchSeasonFallFactor;
    }

    public void setSearchSeasonSpringFactor(double searchSeasonSpringFactor)
    {
        this.searchSeasonSpringFactor = searchSeasonSpringFactor;
    }

    public void setSearchSeasonSummerFactor(double searchSeasonSummerFactor)
    {
        this.searchSeasonSummerFactor = searchSeasonSummerFactor;
    }

    public void setSearchSeasonWinterFactor(double searchSeasonWinterFactor)
    {
        this.searchSeasonWinterFactor = searchSeasonWinterFactor;
    }

    /**
     * Sensor factor setters change only the factor and leave every base sweep width as it was.
     */
    public void setSearchSensorFLIRFactor(double searchSensorFLIRFactor)
    {
        this.searchSensorFLIRFactor = searchSensorFLIRFactor;
    }

    public void setSearchSensorNightVisionFactor(double searchSensorNightVisionFactor)
    {
        this.searchSensorNightVisionFactor = searchSensorNightVisionFactor;
    }

    /**
     * Setting the visual factor leaves both visual sweep widths, foot and helicopter, untouched.
     */
    public void setSearchSensorVisualFactor(double searchSensorVisualFactor)
    {
        this.searchSensorVisualFactor = searchSensorVisualFactor;
    }
}
