/*
 * Loads default parameter objects from plain-text files made of "key: value" lines. Each public
 * parse method first calls readFile, which turns the file into a map of trimmed keys to trimmed
 * values. The method then builds a fresh parameters object, looks up a fixed list of exact key
 * strings in turn, converts each value with Double.parseDouble or Integer.parseInt, and passes it
 * to a setter. A missing required key or an unparsable value stops the parse with
 * InsufficientConfigurationException, so the caller gets either an object whose required fields
 * are all set or an exception. No state is kept between calls, so the methods can be called in any
 * order and on different files.
 */
package com.bbn.roger.osppre.core_interface;

import com.bbn.roger.plugin.exception.InsufficientConfigurationException;
import com.briletec.osppre.api.groundMovement.movementModel.MovementModelParameters;
import com.briletec.osppre.isolatedPerson.IsolatedPersonParameters;
import com.briletec.osppre.search.DefaultSearchGenerationParameters;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every member is static, so the loaders are called on the class itself and share only the
 * separator and logger below.
 */
public class DefaultParametersFileLoader
{

    /**
     * Passed to String.split, which reads it as a regular expression; a colon has no special
     * meaning there, so the line is split at every colon. A line such as "Key: 1:2" therefore
     * yields three tokens and is rejected as malformed, so neither keys nor values may contain a
     * colon.
     */
    private final static String DEFAULT_PARAMS_KEY_VALUE_SEPARATOR = ":";

    /**
     * Used only by readFile, to report lines that are skipped.
     */
    private static final Logger logger =
            LoggerFactory.getLogger(DefaultParametersFileLoader.class);

    /**
     * The first five keys are required and throw when absent. The last four are optional: when
     * absent the setter is not called and the field keeps whatever value the
     * MovementModelParameters constructor gave it. A present but unparsable value throws in both
     * groups.
     */
    public static MovementModelParameters parseDefaultGoalOrientedParams(String pathToFile) throws InsufficientConfigurationException
    {
        // Reading happens before any object is built, so a missing file fails here with nothing
        // constructed.
        Map<String,String> keyValuePairs = readFile(pathToFile);
        MovementModelParameters params = new MovementModelParameters();
        // Reused for every lookup; each if assigns and tests it in one expression, and null means
        // the key was not in the file.
        String value = null;
        // Lookups are exact string matches against the trimmed key text from the file, so case and
        // inner spacing must agree: "minimum turn angle (deg)" would not match and would be
        // reported as missing.
        String key = "Minimum turn angle (deg)";
        if ((value = keyValuePairs.get(key)) != null)
        {
            try
            {
                // Double.parseDouble accepts forms such as "45", "-12.5", "1e3" and "NaN"; a line
                // "Minimum turn angle (deg): " splits into two tokens, trims to an empty value,
                // and parseDouble("") throws, which lands in the catch below.
                params.setMinTurnDeg(Double.parseDouble(value));
            }
            catch (NumberFormatException ex)
            {
                // The NumberFormatException is chained as the cause, so the rejected text can be
                // found from the stack trace while the message names the key.
                throw new InsufficientConfigurationException("Could not load minTurnAngle parameter: " + "'" + key + "'", ex);
            }
        }
        else
        {
            // Throwing here means no partly filled object is ever returned for a missing required
            // key.
            throw new InsufficientConfigurationException("Could not load minTurnAngle parameter: " + "'" + key + "'");
        }

        key = "Maximum turn angle (deg)";
        if ((value = keyValuePairs.get(key)) != null)
        {
            try
            {
                params.setMaxTurnDeg(Double.parseDouble(value));
            }
            catch (NumberFormatException ex)
            {
                throw new InsufficientConfigurationException("Could not load maxTurnAngle parameter: " + "'" + key + "'", ex);
            }
        }
        else
        {
            throw new InsufficientConfigurationException("Could not load maxTurnAngle parameter: " + "'" + key + "'");
        }

        key = "Maximum leg length (m)";
        if ((value = keyValuePairs.get(key)) != null)
        {
            try
            {
                params.setMaxLegLength(Double.parseDouble(value));
            }
            catch (NumberFormatException ex)
            {
                throw new InsufficientConfigurationException("Could not load maxLegLength parameter: " + "'" + key + "'", ex);
            }
        }
        else
        {
            throw new InsufficientConfigurationException("Could not load maxLegLength parameter: " + "'" + key + "'");
        }

        key = "Awareness radius (m)";
        if ((value = keyValuePairs.get(key)) != null)
        {
            try
            {
                params.setAwarenessR(Double.parseDouble(value));
            }
            catch (NumberFormatException ex)
            {
                throw new InsufficientConfigurationException("Could not load awarenessRadius parameter: " + "'" + key + "'", ex);
            }
        }
        else
        {
            throw new InsufficientConfigurationException("Could not load awarenessRadius parameter: " + "'" + key + "'");
        }

        key = "Move radius (m)";
        if ((value = keyValuePairs.get(key)) != null)
        {
            try
            {
                params.setMoveR(Double.parseDouble(value));
            }
            catch (NumberFormatException ex)
            {
                throw new InsufficientConfigurationException("Could not load moveRadius parameter: " + "'" + key + "'", ex);
            }
        }
        else
        {
            throw new InsufficientConfigurationException("Could not load moveRadius parameter: " + "'" + key + "'");
        }

        // From here on there is no else branch: an absent key is skipped silently, while a bad
        // value still throws with a message that names only the key.
        key = "Default max distance (m)";
        if ((value = keyValuePairs.get(key)) != null)
        {
            try
            {
                params.setDefaulMaxDistMeters(Double.parseDouble(value));
            }
            catch (NumberFormatException ex)
            {
                throw new InsufficientConfigurationException("Could not load parameter: " + "'" + key + "'", ex);
            }
        }

        key = "Default min distance (m)";
        if ((value = keyValuePairs.get(key)) != null)
        {
            try
            {
                params.setDefaultMinDistMeters(Double.parseDouble(value));
            }
            catch (NumberFormatException ex)
            {
                throw new InsufficientConfigurationException("Could not load parameter: " + "'" + key + "'", ex);
            }
        }

        key = "Initial move radius (m)";
        if ((value = keyValuePairs.get(key)) != null)
        {
            try
            {
                params.setInitialMoveDistance(Double.parseDouble(value));
            }
            catch (NumberFormatException ex)
            {
                throw new InsufficientConfigurationException("Could not load parameter: " + "'" + key + "'", ex);
            }
        }

        // The slash is ordinary key text; only the colon separator matters to parsing.
        key = "Maximum distance to waypoint/water (m)";
        if ((value = keyValuePairs.get(key)) != null)
        {
            try
            {
                params.setMaxDistToWater(Double.parseDouble(value));
            }
            catch (NumberFormatException ex)
            {
                throw new InsufficientConfigurationException("Could not load parameter: " + "'" + key + "'", ex);
            }
        }

        // Reached only when all five required keys parsed and every optional key present also
        // parsed.
        return params;
    }

    /**
     * All 22 keys below are required. They are checked in the order written and the first missing
     * or unparsable one throws, so a file missing several keys reports only one of them per run.
     */
    public static DefaultSearchGenerationParameters parseDefaultSearchParams(String pathToFile) throws InsufficientConfigurationException
    {
        Map<String,String> keyValuePairs = readFile(pathToFile);
        DefaultSearchGenerationParameters params = new DefaultSearchGenerationParameters();
        String value = null;
        String key = "Crew Status Factor - Fresh";
        // Each block follows the same pattern: look up, parse as double, set, and turn both
        // absence and bad format into InsufficientConfigurationException.
        if ((value = keyValuePairs.get(key)) != null)
        {
            try
            {
                params.setCrewStatusFreshFactor(Double.parseDouble(value));
            }
            catch (NumberFormatException ex)
            {
                throw new InsufficientConfigurationException("Could not load crewStatusFreshFactor parameter: " + "'" + key + "'", ex);
            }
        }
        else
        {
            throw new InsufficientConfigurationException("Could not load crewStatusFreshFactor parameter: " + "'" + key + "'");
        }

        key = "Crew Status Factor - Fatigued";
        if ((value = keyValuePairs.get(key)) != null)
        {
            try
            {
                params.setCrewStatusFatiguedFactor(Double.parseDouble(value));
            }
            catch (NumberFormatException ex)
            {
                throw new InsufficientConfigurationException("Could not load crewStatusFatiguedFactor parameter: " + "'" + key + "'", ex);
            }
        }
        else
        {
            throw new InsufficientConfigurationException("Could not load crewStatusFatiguedFactor parameter: " + "'" + key + "'");
        }

        key = "Search Sensor Factor - Visual";
        if ((value = keyValuePairs.get(key)) != null)
        {
            try
            {
                params.setSearchSensorVisualFactor(Double.parseDouble(value));
            }
            catch (NumberFormatException ex)
            {
                throw new InsufficientConfigurationException("Could not load searchSensorVisualFactor parameter: " + "'" + key + "'", ex);
            }
        }
        else
        {
            throw new InsufficientConfigurationException("Could not load searchSensorVisualFactor parameter: " + "'" + key + "'");
        }

        key = "Search Sensor Factor - Night Vision";
        if ((value = keyValuePairs.get(key)) != null)
        {
            try
            {
                params.setSearchSensorNightVisionFactor(Double.parseDouble(value));
            }
            catch (NumberFormatException ex)
            {
                throw new InsufficientConfigurationException("Could not load searchSensorNightFactor parameter: " + "'" + key + "'", ex);
            }
        }
        else
        {
            throw new InsufficientConfigurationException("Could not load searchSensorNightFactor parameter: " + "'" + key + "'");
        }

        key = "Search Sensor Factor - FLIR";
        if ((value = keyValuePairs.get(key)) != null)
        {
            try
            {
                params.setSearchSensorFLIRFactor(Double.parseDouble(value));
            }
            catch (NumberFormatException ex)
            {
                throw new InsufficientConfigurationException("Could not load searchSensorFLIRFactor parameter: " + "'" + key + "'", ex);
            }
        }
        else
        {
            throw new InsufficientConfigurationException("Could not load searchSensorFLIRFactor parameter: " + "'" + key + "'");
        }


        // The season factors are read and stored independently; nothing here relates them to each
        // other or to the sensor factors.
        key = "Search Season Factor - Spring";
        if ((value = keyValuePairs.get(key)) != null)
        {
            try
            {
                params.setSearchSeasonSpringFactor(Double.parseDouble(value));
            }
            catch (NumberFormatException ex)
            {
                throw new InsufficientConfigurationException("Could not load searchSensorSpringFactor parameter: " + "'" + key + "'", ex);
            }
        }
        else
        {
            throw new InsufficientConfigurationException("Could not load searchSensorSpringFactor parameter: " + "'" + key + "'");
        }

        key = "Search Season Factor - Summer";
        if ((value = keyValuePairs.get(key)) != null)
        {
            try
            {
                params.setSearchSeasonSummerFactor(Double.parseDouble(value));
            }
            catch (NumberFormatException ex)
            {
                throw new InsufficientConfigurationException("Could not load searchSensorSummerFactor parameter: " + "'" + key + "'", ex);
            }
        }
        else
        {
            throw new InsufficientConfigurationException("Could not load searchSensorSummerFactor parameter: " + "'" + key + "'");
        }

        key = "Search Season Factor - Fall";
        if ((value = keyValuePairs.get(key)) != null)
        {
            try
            {
                params.setSearchSeasonFallFactor(Double.parseDouble(value));
            }
            catch (NumberFormatException ex)
            {
                throw new InsufficientConfigurationException("Could not load searchSensorFallFactor parameter: " + "'" + key + "'", ex);
            }
        }
        else
        {
            throw new InsufficientConfigurationException("Could not load searchSensorFallFactor parameter: " + "'" + key + "'");
        }

        key = "Search Season Factor - Winter";
        if ((value = keyValuePairs.get(key)) != null)
        {
            try
            {
                params.setSearchSeasonWinterFactor(Double.parseDouble(value));
            }
            catch (NumberFormatException ex)
            {
                throw new InsufficientConfigurationException("Could not load searchSensorWinterFactor parameter: " + "'" + key + "'", ex);
            }
        }
        else
        {
            throw new InsufficientConfigurationException("Could not load searchSensorWinterFactor parameter: " + "'" + key + "'");
        }

        // "Under 500", "To 1000" and "Over 1000" are part of the literal key strings, not numbers
        // parsed from the file.
        key = "Search RWA Elevation Factor - Under 500";
        if ((value = keyValuePairs.get(key)) != null)
        {
            try
            {
                params.setSearchRWAElevationUnder500Factor(Double.parseDouble(value));
            }
            catch (NumberFormatException ex)
            {
                throw new InsufficientConfigurationException("Could not load rwaElevationFactorUnder500 parameter: " + "'" + key + "'", ex);
            }
        }
        else
        {
            throw new InsufficientConfigurationException("Could not load rwaElevationFactorUnder500 parameter: " + "'" + key + "'");
        }

        key = "Search RWA Elevation Factor - To 1000";
        if ((value = keyValuePairs.get(key)) != null)
        {
            try
            {
                params.setSearchRWAElevationTo1000Factor(Double.parseDouble(value));
            }
            catch (NumberFormatException ex)
            {
                throw new InsufficientConfigurationException("Could not load rwaElevationFactorTo1000 parameter: " + "'" + key + "'", ex);
            }
        }
        else
        {
            throw new InsufficientConfigurationException("Could not load rwaElevationFactorTo1000 parameter: " + "'" + key + "'");
        }

        key = "Search RWA Elevation Factor - Over 1000";
        if ((value = keyValuePairs.get(key)) != null)
        {
            try
            {
                params.setSearchRWAElevationOver1000Factor(Double.parseDouble(value));
            }
            catch (NumberFormatException ex)
            {
                throw new InsufficientConfigurationException("Could not load rwaElevationFactorOver1000 parameter: " + "'" + key + "'", ex);
            }
        }
        else
        {
            throw new InsufficientConfigurationException("Could not load rwaElevationFactorOver1000 parameter: " + "'" + key + "'");
        }

        // The time-on-station and speed values are stored as given; no unit conversion happens in
        // this loader.
        key = "Foot Time on Station Hrs";
        if ((value = keyValuePairs.get(key)) != null)
        {
            try
            {
                params.setFootTimeOnStationHours(Double.parseDouble(value));
            }
            catch (NumberFormatException ex)
            {
                throw new InsufficientConfigurationException("Could not load footTimeOnStation parameter: " + "'" + key + "'", ex);
            }
        }
        else
        {
            throw new InsufficientConfigurationException("Could not load footTimeOnStation parameter: " + "'" + key + "'");
        }

        key = "Foot Speed (kph)";
        if ((value = keyValuePairs.get(key)) != null)
        {
            try
            {
                params.setFootSpeedKmPerHour(Double.parseDouble(value));
            }
            catch (NumberFormatException ex)
            {
                throw new InsufficientConfigurationException("Could not load footSpeed parameter: " + "'" + key + "'", ex);
            }
        }
        else
        {
            throw new InsufficientConfigurationException("Could not load footSpeed parameter: " + "'" + key + "'");
        }

        key = "Helicopter Time on Station Hrs";
        if ((value = keyValuePairs.get(key)) != null)
        {
            try
            {
                params.setHelicopterTimeOnStationHours(Double.parseDouble(value));
            }
            catch (NumberFormatException ex)
            {
                throw new InsufficientConfigurationException("Could not load helicopterTimeOnStation parameter: " + "'" + key + "'", ex);
            }
        }
        else
        {
            throw new InsufficientConfigurationException("Could not load helicopterTimeOnStation parameter: " + "'" + key + "'");
        }

        key = "Helicopter Speed (kph)";
        if ((value = keyValuePairs.get(key)) != null)
        {
            try
            {
                params.setHelicopterSpeedKmPerHour(Double.parseDouble(value));
            }
            catch (NumberFormatException ex)
            {
                throw new InsufficientConfigurationException("Could not load helicopterSpeed parameter: " + "'" + key + "'", ex);
            }
        }
        else
        {
            throw new InsufficientConfigurationException("Could not load helicopterSpeed parameter: " + "'" + key + "'");
        }

        // The key text names no unit and the value goes to the setter unconverted, so the file
        // must hold it in the unit the setter stores.
        key = "Base Sweep Width FLIR";
        if ((value = keyValuePairs.get(key)) != null)
        {
            try
            {
                params.setBaseSweepWidthFlirFt(Double.parseDouble(value));
            }
            catch (NumberFormatException ex)
            {
                throw new InsufficientConfigurationException("Could not load baseSweepWidthFlir parameter: " + "'" + key + "'", ex);
            }
        }
        else
        {
            throw new InsufficientConfigurationException("Could not load baseSweepWidthFlir parameter: " + "'" + key + "'");
        }

        key = "Base Sweep Width Night Vision Helicopter";
        if ((value = keyValuePairs.get(key)) != null)
        {
            try
            {
                params.setBaseSweepWidthNightVisionHelicopterFt(Double.parseDouble(value));
            }
            catch (NumberFormatException ex)
            {
                throw new InsufficientConfigurationException("Could not load baseSweepWidthNightVisionHelicopter parameter: " + "'" + key + "'", ex);
            }
        }
        else
        {
            throw new InsufficientConfigurationException("Could not load baseSweepWidthNightVisionHelicopter parameter: " + "'" + key + "'");
        }

        key = "Base Sweep Width Night Vision Foot";
        if ((value = keyValuePairs.get(key)) != null)
        {
            try
            {
                params.setBaseSweepWidthNightVisionFootFt(Double.parseDouble(value));
            }
            catch (NumberFormatException ex)
            {
                throw new InsufficientConfigurationException("Could not load baseSweepWidthNightVisionFoot parameter: " + "'" + key + "'", ex);
            }
        }
        else
        {
            throw new InsufficientConfigurationException("Could not load baseSweepWidthNightVisionFoot parameter: " + "'" + key + "'");
        }

        key = "Base Sweep Width Visual Helicopter";
        if ((value = keyValuePairs.get(key)) != null)
        {
            try
            {
                params.setBaseSweepWidthVisualHelicopterFt(Double.parseDouble(value));
            }
            catch (NumberFormatException ex)
            {
                throw new InsufficientConfigurationException("Could not load baseSweepWidthVisualHelicopter parameter: " + "'" + key + "'", ex);
            }
        }
        else
        {
            throw new InsufficientConfigurationException("Could not load baseSweepWidthVisualHelicopter parameter: " + "'" + key + "'");
        }

        key = "Base Sweep Width Visual Foot";
        if ((value = keyValuePairs.get(key)) != null)
        {
            try
            {
                params.setBaseSweepWidthVisualFootFt(Double.parseDouble(value));
            }
            catch (NumberFormatException ex)
            {
                throw new InsufficientConfigurationException("Could not load baseSweepWidthVisualFoot parameter: " + "'" + key + "'", ex);
            }
        }
        else
        {
            throw new InsufficientConfigurationException("Could not load baseSweepWidthVisualFoot parameter: " + "'" + key + "'");
        }


        key = "Base Sweep Width Default";
        if ((value = keyValuePairs.get(key)) != null)
        {
            try
            {
                params.setBaseSweepWidthDefaultFt(Double.parseDouble(value));
            }
            catch (NumberFormatException ex)
            {
                throw new InsufficientConfigurationException("Could not load baseSweepWidthDefault parameter: " + "'" + key + "'", ex);
            }
        }
        else
        {
            throw new InsufficientConfigurationException("Could not load baseSweepWidthDefault parameter: " + "'" + key + "'");
        }

        // Returned only after all 22 setters have run.
        return params;
    }

    /**
     * All four keys are required. Two of them are parsed as integers, which is stricter than the
     * double parsing used elsewhere.
     */
    public static IsolatedPersonParameters.WanderingParameters parseDefaultWanderingParams(String pathToFile)
            throws InsufficientConfigurationException
    {
        Map<String,String> keyValuePairs = readFile(pathToFile);
        IsolatedPersonParameters.WanderingParameters params = new IsolatedPersonParameters.WanderingParameters();
        String value = null;
        // Same exact-match lookup as the other loaders; the file text must match this string
        // exactly after trimming.
        String key = "Distance increment (m)";
        if ((value = keyValuePairs.get(key)) != null)
        {
            try
            {
                params.setIncrementDistMeters(Double.parseDouble(value));
            }
            catch (NumberFormatException ex)
            {
                throw new InsufficientConfigurationException("Could not load incrDist parameter: " + "'" + key + "'", ex);
            }
        }
        else
        {
            throw new InsufficientConfigurationException("Could not load incrDist parameter: " + "'" + key + "'");
        }

        key = "Number of segments";
        if ((value = keyValuePairs.get(key)) != null)
        {
            try
            {
                // Integer.parseInt accepts "12" or "+12" but rejects "12.0" and "1e2", which then
                // surface as InsufficientConfigurationException; values outside the int range are
                // rejected the same way.
                params.setNumSegments(Integer.parseInt(value));
            }
            catch (NumberFormatException ex)
            {
                throw new InsufficientConfigurationException("Could not load numSegments parameter: " + "'" + key + "'", ex);
            }
        }
        else
        {
            throw new InsufficientConfigurationException("Could not load numSegments parameter: " + "'" + key + "'");
        }

        key = "Number options (paths) considered";
        if ((value = keyValuePairs.get(key)) != null)
        {
            try
            {
                // Parsed as an int like the segment count, so a fractional value such as "3.5"
                // fails here.
                params.setNumberPathsConsidered(Integer.parseInt(value));
            }
            catch (NumberFormatException ex)
            {
                throw new InsufficientConfigurationException("Could not load numPathsConsd parameter: " + "'" + key + "'", ex);
            }
        }
        else
        {
            throw new InsufficientConfigurationException("Could not load numPathsConsd parameter: " + "'" + key + "'");
        }

        key = "Course change stdev (deg)";
        if ((value = keyValuePairs.get(key)) != null)
        {
            try
            {
                // Parsed as a double, so unlike the two integer keys above it accepts fractional
                // values such as "7.5".
                params.setCourseChangeSigmaDegrees(Double.parseDouble(value));
            }
            catch (NumberFormatException ex)
            {
                throw new InsufficientConfigurationException("Could not load courseSTD parameter: " + "'" + key + "'", ex);
            }
        }
        else
        {
            throw new InsufficientConfigurationException("Could not load courseSTD parameter: " + "'" + key + "'");
        }

        // Returned only when all four values parsed.
        return params;
    }

    /**
     * All four keys are required and parsed as doubles.
     */
    public static IsolatedPersonParameters parseIsolatedPersonParameters(String pathToFile) throws InsufficientConfigurationException
    {
        Map<String,String> keyValuePairs = readFile(pathToFile);
        IsolatedPersonParameters params = new IsolatedPersonParameters();
        String value = null;
        // The keys name kg and kph units; the values are passed unconverted to the setters.
        String key = "Lost Person Weight Kg";
        if ((value = keyValuePairs.get(key)) != null)
        {
            try
            {
                params.setWgtKg(Double.parseDouble(value));
            }
            catch (NumberFormatException ex)
            {
                throw new InsufficientConfigurationException("Could not load default weight parameter: " + "'" + key + "'", ex);
            }
        }
        else
        {
            throw new InsufficientConfigurationException("Could not load default weight parameter: " + "'" + key + "'");
        }

        key = "Gear Weight Kg";
        if ((value = keyValuePairs.get(key)) != null)
        {
            try
            {
                params.setLoadKg(Double.parseDouble(value));
            }
            catch (NumberFormatException ex)
            {
                throw new InsufficientConfigurationException("Could not load default gear weight parameter: " + "'" + key + "'", ex);
            }
        }
        else
        {
            throw new InsufficientConfigurationException("Could not load default gear weight parameter: " + "'" + key + "'");
        }

        key = "Min Movement Speed (kph)";
        if ((value = keyValuePairs.get(key)) != null)
        {
            try
            {
                // The minimum and maximum speeds are read independently; this loader does not
                // check that the minimum is at most the maximum.
                params.setMinBaseSoa(Double.parseDouble(value));
            }
            catch (NumberFormatException ex)
            {
                throw new InsufficientConfigurationException("Could not load min movement speed parameter: " + "'" + key + "'", ex);
            }
        }
        else
        {
            throw new InsufficientConfigurationException("Could not load min movement speed parameter: " + "'" + key + "'");
        }

        key = "Max Movement Speed (kph)";
        if ((value = keyValuePairs.get(key)) != null)
        {
            try
            {
                params.setMaxBaseSoa(Double.parseDouble(value));
            }
            catch (NumberFormatException ex)
            {
                throw new InsufficientConfigurationException("Could not load max movement speed parameter: " + "'" + key + "'", ex);
            }
        }
        else
        {
            throw new InsufficientConfigurationException("Could not load max movement speed parameter: " + "'" + key + "'");
        }

        // Reached only when all four setters have run.
        return params;
    }

    /**
     * Turns the file into a key-to-value map; every public loader depends on it and each call
     * reads the file anew.
     */
    private static Map<String,String> readFile(String pathToFile) throws InsufficientConfigurationException
    {
        // A relative path is resolved against the process working directory, as java.io.File does.
        File f = new File(pathToFile);
        // A HashMap, so a key that appears on several lines keeps the value from the last such
        // line.
        Map<String,String> keyValuePairs = new HashMap<String,String>();
        // Try-with-resources closes the Scanner on every exit, including when an exception leaves
        // the block; Scanner(File) decodes with the platform default charset.
        try (Scanner scan = new Scanner(f))
        {
            while (scan.hasNextLine())
            {
                String line = scan.nextLine();
                // For example "Foot Speed (kph): 4.5" gives ["Foot Speed (kph)", " 4.5"]; a blank
                // line gives one empty token and so counts as malformed, as does any line without
                // a colon.
                String[] tokens = line.split(DEFAULT_PARAMS_KEY_VALUE_SEPARATOR);
                // Only lines with exactly one colon become entries; all other lines fall to the
                // else branch.
                if (tokens.length == 2)
                {
                    // Both sides are trimmed, so spacing around the colon does not matter, but
                    // spacing inside the key still must match the lookup strings.
                    String key = tokens[0].trim();
                    String value = tokens[1].trim();
                    keyValuePairs.put(key, value);
                }
                else
                {
                    // A malformed line is logged and skipped, not fatal; if it held a required
                    // key, the calling loader later reports that key as missing.
                    logger.error("Default parameters input file has malformed line {}", line);
                }

            }

        }
        catch (FileNotFoundException ex)
        {
            // Only a missing or unopenable file is caught here. The message uses getName, so it
            // shows just the last path segment, and the original exception is kept as the cause.
            throw new InsufficientConfigurationException("Could not read default parameters input file " + f.getName(), ex);
        }
        // May be empty if no line was well formed; a loader then throws at its first required key.
        return keyValuePairs;
    }
}
