/*
 * Parses a line-based text format describing search platforms, sensors, sensor lists, factor lists
 * and adjustment factors into five lists, and resolves the links between them by id when asked.
 * Each kind of line is parsed by its own nested class, whose toString writes the same format back.
 * loadStructure picks the structure to use: a manual override set through setManuallySetStructure,
 * else a setup file in a given directory, else a default built from hard-coded lines. Lookups
 * chain from a platform's sensor list id to its sensors, and from a sensor's factor list id to its
 * factors.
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Structure that represents available platforms, sensors, and factor lists.
 *
 */
public class SearchWizardStructure
{
    /**
     * Kilometres per foot (0.3048 m); files give sweep widths in feet and SensorInfo stores
     * kilometres.
     */
    private static final double ft2km = .0003048;
    /**
     * Reciprocal of ft2km, used when writing sweep widths back out in feet.
     */
    private static final double km2ft = 3280.8398950131236;
    /**
     * Kilometres per mile; platform speeds are read in miles per hour and stored in km/h.
     */
    private static final double mph2kph = 1.60934;
    /**
     * Reciprocal of mph2kph, used when writing platform speeds back out in miles per hour.
     */
    private static final double kph2mph = 0.6213727366498067;

    private static final Logger LOGGER = LoggerFactory.getLogger(SearchWizardStructure.class);

    /**
     * Structure that may be loaded by running SearchWizardSetup.  If the structure is not null, then it overrides all other structures
     */
    private static SearchWizardStructure manuallySetStructure = null;

    /**
     * Name of the setup file that loadStructure looks for inside the given directory.
     */
    public static String defaultStructureFileName = "Search wizard setup.txt";

    /**
     * Filled in line order by extractStructure; readStructure appends to these lists rather than
     * clearing them.
     */
    List<PlatformInfo> platformInfo = new ArrayList<>();
    List<SensorInfo> sensorInfo = new ArrayList<>();
    List<SensorListInfo> sensorListInfo = new ArrayList<>();
    List<FactorListInfo> factorListInfo = new ArrayList<>();
    List<FactorInfo> factorInfo = new ArrayList<>();

    /**
     * Dispatches each line on its prefix. The colon in SENSOR: and FACTOR: keeps SENSOR_LIST and
     * FACTOR_LIST lines out of those branches, and a line matching no prefix is ignored. Line
     * order is free, because ids are only resolved later by the lookup methods.
     */
    private void extractStructure(List<String> lines)
    {
        // Now get sensor and platform specific info
        for (String line : lines) {
            if (line.startsWith("SENSOR:")) {
                SensorInfo s = new SensorInfo(line);
                sensorInfo.add(s);
            } else if (line.startsWith("PLATFORM:")) {
                PlatformInfo p = new PlatformInfo(line);
                platformInfo.add(p);
            } else if (line.startsWith("FACTOR:")) {
                FactorInfo f = new FactorInfo(line);
                factorInfo.add(f);
            } else if (line.startsWith("FACTOR_LIST")) {
                FactorListInfo f = new FactorListInfo(line);
                factorListInfo.add(f);
            } else if (line.startsWith("SENSOR_LIST")) {
                SensorListInfo s = new SensorListInfo(line);
                sensorListInfo.add(s);
            }
        }
    }

    /**
     * Built through the same parser as a setup file, so these lines must follow the file format.
     * Ids are matched with case-sensitive equals, so each id in a FACTOR_LIST line must be spelled
     * exactly as in its FACTOR line.
     */
    private static SearchWizardStructure getDefaultStructure()
    {
        SearchWizardStructure structure = new SearchWizardStructure();
        List<String> lines = new ArrayList<>();
        // Platforms
        lines.add("PLATFORM:   NPS_DEFAULT_FOOT:Foot,3.0,2.0,NPS_DEFAULT_FOOT");
        // Helicopter: 60.0 mph becomes about 96.56 km/h, 1.0 hour on station, sensors taken from
        // list NPS_DEFAULT_HELO.
        lines.add("PLATFORM:   NPS_DEFAULT_HELO:Helicopter,60.0,1.0,NPS_DEFAULT_HELO");

        // A sweep width of 1500.0 ft becomes 0.4572 km; ND_VIS_HELO_LIST names the factors that
        // adjust it.
        lines.add("SENSOR: NPS_DEFAULT_VISUAL_HELO:Visual,1500.0,ND_VIS_HELO_LIST");
        lines.add("SENSOR: NPS_DEFAULT_NIGHT_VISION_HELO:Night vision goggles,1000.0,ND_NT_VIS_HELO_LIST");
        lines.add("SENSOR: NPS_DEFAULT_FLIR:FLIR,2000.0,ND_FL_LIST");

        lines.add("SENSOR: NPS_DEFAULT_VISUAL_FOOT:Visual,300.0,ND_VIS_FT_LIST");
        lines.add("SENSOR: NPS_DEFAULT_NIGHT_VISION_FOOT:Night vision,200.0,ND_NT_VIS_FT_LIST");

        lines.add("SENSOR_LIST: NPS_DEFAULT_HELO:NPS_DEFAULT_VISUAL_HELO,NPS_DEFAULT_NIGHT_VISION_HELO,NPS_DEFAULT_FLIR");
        lines.add("SENSOR_LIST: NPS_DEFAULT_FOOT:NPS_DEFAULT_VISUAL_FOOT,NPS_DEFAULT_NIGHT_VISION_FOOT");

        // Id ND_VIS_HELO_LIST, display name Visual, then the ids of the factors it groups.
        lines.add("FACTOR_LIST: ND_VIS_HELO_LIST: Visual,DF_NP_HELO_ELEV,DF_NP_CREW,DF_NP_AIR_SEASON");
        lines.add("FACTOR_LIST: ND_NT_VIS_HELO_LIST: Night vision,DF_NP_HELO_ELEV,DF_NP_CREW,DF_NP_AIR_SEASON");
        lines.add("FACTOR_LIST: ND_FL_LIST: FLIR,DF_NP_HELO_ELEV,DF_NP_CREW,DF_NP_AIR_SEASON");

        lines.add("FACTOR_LIST: ND_VIS_FT_LIST: Visual,DF_NP_FT_PARTY_SIzE,DF_NP_CREW,DF_NP_FT_SEASON");
        lines.add("FACTOR_LIST: ND_NT_VIS_FT_LIST: Night vision,DF_NP_FT_PARTY_SIzE,DF_NP_CREW,DF_NP_FT_SEASON");

        // Type name Elevation, then label and scale pairs: Under 500ft at 1.0, 500ft to 1000ft at
        // 0.8, Over 1000ft at 0.7.
        lines.add("FACTOR: DF_NP_HELO_ELEV:Elevation,Under 500ft,1.0,500ft to 1000ft,0.8,Over 1000ft,0.7");
        lines.add("FACTOR: DF_NP_CREW:Crew status,Fresh,1.0,Fatigued,0.85");
        lines.add("FACTOR: DF_NP_AIR_SEASON:Season,Spring,0.8,Summer,0.7,Fall,0.9,Winter,1.0");
        lines.add("FACTOR: DF_NP_FT_SEASON:Season,Spring,0.9,Summer,0.9,Fall,0.9,Winter,1.1");

        lines.add("FACTOR: DF_NP_FT_PARTY_SIzE:Foot search party size,1,1.0,2,2.0,4,4.0,6,6.0,8,8.0");

        structure.extractStructure(lines);
        return structure;
    }

    /**
     * Linear search that returns the first factor with this id, or null when none matches.
     */
    private FactorInfo getFactorInfo(String id)
    {
        for (FactorInfo info : factorInfo) {
            if (info.id.equals(id)) {
                return info;
            }
        }
        return null;
    }

    private List<String> getPlatformNames()
    {
        List<String> names = new ArrayList<>();
        for (PlatformInfo info : platformInfo) {
            names.add(info.getName());
        }
        return names;
    }

    /**
     * Linear search that returns the first sensor with this id, or null when none matches.
     */
    private SensorInfo getSensorInfo(String id)
    {
        for (SensorInfo info : sensorInfo) {
            if (info.id.equals(id)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Every sensor list with this id contributes its sensors in order; a sensor id without a
     * SENSOR line adds a null entry rather than being skipped.
     */
    private List<SensorInfo> getSensorsFromListId(String id)
    {
        List<SensorInfo> sensors = new ArrayList<>();
        // Find the sensors for this sensor list
        for (SensorListInfo info : sensorListInfo) {
            if (info.id.equals(id)) {
                for (String sensorId : info.sensors) {
                    SensorInfo sensor = getSensorInfo(sensorId);

                    sensors.add(sensor);
                }
            }
        }

        return sensors;
    }

    /**
     * Precedence is the manual override, then the setup file in the directory, then the default. A
     * null directory or an absent file gives the default; an exception while reading prints its
     * trace and keeps the default, dropping the partly filled fileStructure.
     */
    public static SearchWizardStructure loadStructure(File directory)
    {
        // Returns the shared override instance itself, not a copy.
        SearchWizardStructure structure = manuallySetStructure;
        if (structure != null) {
            return structure;
        }
        structure = getDefaultStructure();
        if (directory != null) {
            File file = new File(directory, defaultStructureFileName);
            if (file.exists()) {
                try {
                    SearchWizardStructure fileStructure = new SearchWizardStructure();
                    fileStructure.readStructure(file);
                    structure = fileStructure;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return structure;
    }

    /**
     * Reads a fixed desktop file, prints its platform names and writes the structure as code lines
     * to a second file; an IOException prints its trace and the rest runs on an empty structure.
     */
    private static void testOne()
    {
        SearchWizardStructure structure = new SearchWizardStructure();
        File file = new File("C:\\Users\\jdoe\\Desktop\\Search wizard setup.txt");
        try {
            structure.readStructure(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (String name : structure.getPlatformNames()) {
            System.out.println(name);
        }
        file = new File("C:\\Users\\jdoe\\Desktop\\SearchWizardStructureCode.txt");
        structure.writeToFileForCode(file);
    }

    /**
     * Prints the default structure as a tree: each platform, its sensors indented one tab, and
     * each sensor's factors indented two tabs.
     */
    private static void testTwo()
    {
        SearchWizardStructure structure = getDefaultStructure();
        for (PlatformInfo platForm : structure.platformInfo) {
            System.out.println(platForm);
            List<SensorInfo> sensors = structure.getSensorsForPlatform(platForm);
            for (SensorInfo sensor : sensors) {
                System.out.println("\t" + sensor);
                List<FactorInfo> factors = structure.getFactors(sensor);
                for (FactorInfo factor : factors) {
                    System.out.println("\t\t" + factor);
                }
            }
        }
    }

    static public class FactorInfo
    {
        private String factorTypeName; // Type of factor: i.e. Visibility, fatigue status, etc
        String id; // id of this factor
        List<String> factorNames;
        List<Double> scales;

        FactorInfo(String line)
        {
            // Format is FACTOR: id:type,label,scale,label,scale and so on; with fewer than three
            // colon parts or a wrong prefix, the fields stay null.
            String[] subLines = line.split(":"); // Split into sub-items
            if (subLines.length < 3) {
                return;
            }
            if (!subLines[0].startsWith("FACTOR")) {
                return;
            }
            id = subLines[1].trim();

            String[] items = subLines[2].split(",");
            setFactorTypeName(items[0].trim());
            factorNames = new ArrayList<>();
            scales = new ArrayList<>();
            // Reads label and scale pairs after the type name, and a trailing label without a
            // scale is dropped. Example: Crew status,Fresh,1.0,Fatigued,0.85 gives labels Fresh
            // and Fatigued with scales 1.0 and 0.85.
            for (int n = 1;n < items.length - 1;n += 2) {
                factorNames.add(items[n].trim());
                scales.add(Double.parseDouble(items[n + 1]));
            }

        }

        /**
         * Rebuilds the parseable line, e.g. FACTOR: DF_NP_CREW:Crew
         * status,Fresh,1.0,Fatigued,0.85; the first flag puts commas only between pairs.
         */
        public String toString()
        {
            String s = "FACTOR: " + id + ":" + getFactorTypeName() + ",";

            boolean first = true;
            for (int n = 0;n < factorNames.size();n++) {
                if (first) {
                    first = false;
                } else {
                    s += ",";
                }
                s += factorNames.get(n) + "," + scales.get(n);
            }
            return s;
        }

        public List<String> getFactorNames()
        {
            return factorNames;
        }

        public String getFactorTypeName()
        {
            return factorTypeName;
        }

        public List<Double> getScales()
        {
            return scales;
        }

        public void setFactorTypeName(String factorTypeName)
        {
            this.factorTypeName = factorTypeName;
        }
    }

    /**
     * Groups factor ids under a display name; a sensor refers to one by id through factorListId.
     */
    private static class FactorListInfo implements NamedObject
    {
        String id;
        String name;
        List<String> factorListIds;

        FactorListInfo(String line)
        {
            String[] subLines = line.split(":"); // Split into sub-items
            if (subLines.length < 3) {
                return;
            }
            if (!subLines[0].startsWith("FACTOR_LIST")) {
                return;
            }
            id = subLines[1].trim();

            // Example: ND_FL_LIST: FLIR,DF_NP_HELO_ELEV,DF_NP_CREW,DF_NP_AIR_SEASON gives name
            // FLIR and three factor ids.
            String[] items = subLines[2].split(",");
            name = items[0].trim();
            factorListIds = new ArrayList<>();
            for (int n = 1;n < items.length;n++) {
                factorListIds.add(items[n].trim());
            }

        }

        @Override
        public String getName()
        {
            return name;
        }

        public String toString()
        {
            String s = "FACTOR_LIST: " + id + ": " + name;
            for (String factorListId : factorListIds) {
                s += "," + factorListId;
            }
            return s;
        }
    }

    /**
     * Maps a sensor list id to the ids of the sensors it contains; a platform refers to it through
     * sensorListId.
     */
    static public class SensorListInfo
    {
        String id;
        List<String> sensors;

        SensorListInfo(String line)
        {
            if (!line.startsWith("SENSOR_LIST:")) {
                return;
            }
            // There is no part count check here, so a SENSOR_LIST: line without a second colon
            // throws ArrayIndexOutOfBoundsException.
            String[] subLines = line.split(":");
            id = subLines[1].trim();

            sensors = new ArrayList<>();
            String[] ids = subLines[2].split(",");
            // The loop variable shadows the field id, which already holds the list id at this
            // point.
            for (String id : ids) {
                sensors.add(id.trim());
            }
        }

        public String toString()
        {
            String s = "SENSOR_LIST: " + id + ":";
            boolean first = true;
            for (String sensor : sensors) {
                if (first) {
                    first = false;
                } else {
                    s += ",";
                }
                s += sensor;
            }
            return s;
        }
    }

    /**
     * Get information available from Platform Info line.
     *
     */
    static public class PlatformInfo implements NamedObject
    {
        String id; // The id of this platform

        String name; // The name of this platform
        double speedKmPerHr; // Km per hour
        double timeOnStationHr; // On station time in hours.
        String sensorListId; // List of sensors associated with this platform

        /**
         * Format is PLATFORM: id:name,speed in mph,hours on station,sensor list id; a line missing
         * any of these fields throws ArrayIndexOutOfBoundsException.
         */
        PlatformInfo(String line)
        {
            if (!line.startsWith("PLATFORM:")) {
                return;
            }
            String[] subLines = line.split(":"); // Split into sub-items
            id = subLines[1];
            String[] items = subLines[2].split(","); // Split field into key values
            name = items[0].trim();
            // Stored in km/h, so 3.0 mph for the default foot platform becomes about 4.828 km/h.
            speedKmPerHr = mph2kph * Double.parseDouble(items[1]);
            timeOnStationHr = Double.parseDouble(items[2]);
            sensorListId = items[3].trim();
        }

        public String getId()
        {
            return id;
        }

        @Override
        public String getName()
        {
            return name;
        }

        public String getSensorListId()
        {
            return sensorListId;
        }

        public double getSpeedKmPerHr()
        {
            return speedKmPerHr;
        }

        public double getTimeOnStationHr()
        {
            return timeOnStationHr;
        }

        public String toString()
        {
            // Converts the speed back to mph so the line can be parsed again by the constructor.
            return "PLATFORM: " + id + ":" + name + "," + speedKmPerHr * kph2mph + "," + timeOnStationHr + "," + sensorListId;
        }
    }

    /**
     * Get information available from sensor line.
     *
     */
    static public class SensorInfo implements NamedObject
    {
        String id; // Identifier of this sensor

        private double baseSweepWidthKm; // Default sweep width of this sensor
        String name; // Name of this sensor
        String factorListId; // Identifies adjustments to be made to sweep width under different searching conditions.

        /**
         * Format is SENSOR: id:name,sweep width in feet,factor list id.
         */
        SensorInfo(String line)
        {
            if (!line.startsWith("SENSOR:")) {
                return;
            }
            String[] subLines = line.split(":"); // Split into sub-items
            id = subLines[1].trim();
            String[] items = subLines[2].split(","); // Split field into key values
            name = items[0].trim();
            // Feet to kilometres, so 2000.0 ft for FLIR becomes 0.6096 km.
            setBaseSweepWidthKm(Double.parseDouble(items[1]) * ft2km);
            factorListId = items[2].trim();

        }

        public double getBaseSweepWidthKm()
        {
            return baseSweepWidthKm;
        }

        @Override
        public String getName()
        {
            return name;
        }

        public String toString()
        {
            return "SENSOR: " + id + ":" + name + "," + getBaseSweepWidthKm() * km2ft + "," + factorListId;
        }

        public void setBaseSweepWidthKm(double baseSweepWidthKm)
        {
            this.baseSweepWidthKm = baseSweepWidthKm;
        }
    }

    /**
     * Uses the first factor list whose id equals the sensor's factorListId and resolves its ids in
     * order. An unknown factor id adds null, and no matching list gives an empty list. Example:
     * NPS_DEFAULT_FLIR has ND_FL_LIST, giving the elevation, crew and air season factors.
     */
    public List<FactorInfo> getFactors(SensorInfo sensor)
    {
        List<FactorInfo> factors = new ArrayList<>();
        for (FactorListInfo factor : factorListInfo) {
            if (factor.id.equals(sensor.factorListId)) {
                List<String> fList = factor.factorListIds;
                for (String factorId : fList) {
                    FactorInfo f = getFactorInfo(factorId);
                    factors.add(f);
                }
                break;
            }
        }
        return factors;
    }

    /**
     * Finds the platform's sensor list by id and hands it to getSensorsFromListId, which gathers
     * sensors from every list with that id; no match returns an empty list. Example:
     * NPS_DEFAULT_HELO gives the visual, night vision goggles and FLIR sensors.
     */
    public List<SensorInfo> getSensorsForPlatform(PlatformInfo platform)
    {
        List<SensorInfo> ids = new ArrayList<>();
        for (SensorListInfo sensor : sensorListInfo) {
            if (sensor.id.equals(platform.sensorListId)) {
                ids = getSensorsFromListId(sensor.id);
                break;
            }
        }
        return ids;
    }

    /**
     * Skips lines starting with # and empty lines, then parses the rest, appending to the current
     * lists. On an IOException no line is parsed. A malformed number or missing field throws a
     * runtime exception out of the parser, which loadStructure and SearchWizardSetup catch as
     * Exception.
     */
    public void readStructure(File file) throws IOException
    {
        LOGGER.debug("Reading SearchWizardStructure from file: {}", file);
        try (BufferedReader input = new BufferedReader(new FileReader(file))) {

        List<String> lines = new ArrayList<>();

        String line = input.readLine();
        while (line != null) {
            if (!line.startsWith("#") && line.length() != 0) {
                lines.add(line);
            }
            line = input.readLine();
        }

        // Read in search platforms and sensors
        extractStructure(lines);
        }
    }

    /**
     * Writes every entry with its toString, grouped as platforms, sensors, sensor lists, factor
     * lists and factors, so the file is in the format readStructure parses; failing to open the
     * file prints the trace and writes nothing.
     */
    public void writeToFile(File file)
    {
        PrintWriter out;
        try {
            out = new PrintWriter(new BufferedWriter(new FileWriter(file)));
            for (PlatformInfo info : platformInfo) {
                out.println(info);
            }
            for (SensorInfo info : sensorInfo) {
                out.println(info);
            }
            for (SensorListInfo info : sensorListInfo) {
                out.println(info);
            }
            for (FactorListInfo info : factorListInfo) {
                out.println(info);
            }
            for (FactorInfo info : factorInfo) {
                out.println(info);
            }
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Write out the structure as lines of code for hard coding the structure
     * 
     * @param file
     */
    public void writeToFileForCode(File file)
    {
        PrintWriter out;
        try {
            out = new PrintWriter(new BufferedWriter(new FileWriter(file)));
            // Emits the body of a method shaped like getDefaultStructure: list setup, one
            // lines.add per entry in the same group order as writeToFile, then the parse and
            // return.
            out.println("SearchWizardStructure structure = new SearchWizardStructure();");
            out.println("List<String> lines = new ArrayList<>();");
            for (PlatformInfo info : platformInfo) {
                writeCodeLine(info.toString(), out);
            }
            for (SensorInfo info : sensorInfo) {
                writeCodeLine(info.toString(), out);
            }
            for (SensorListInfo info : sensorListInfo) {
                writeCodeLine(info.toString(), out);
            }
            for (FactorListInfo info : factorListInfo) {
                writeCodeLine(info.toString(), out);
            }
            for (FactorInfo info : factorInfo) {
                writeCodeLine(info.toString(), out);
            }
            out.println("structure.extractStructure(lines);");
            out.println("return structure;");
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public static void main(String[] args)
    {
        testOne();
    }

    /**
     * When set, this setup structure is used instead of any provided on disk
     * 
     * @param structure
     */
    protected static void setManuallySetStructure(SearchWizardStructure structure)
    {
        // Held in a static field shared by all callers; passing null brings back the directory and
        // default lookup in loadStructure.
        SearchWizardStructure.manuallySetStructure = structure;
    }

    private void writeCodeLine(String line, PrintWriter out)
    {
        // Wraps the line in a Java string literal inside a lines.add call.
        out.println("lines.add(\"" + line + "\");");
    }

    public List<PlatformInfo> getPlatforms()
    {

        // Returns the internal list itself, so changes made by a caller change this structure.
        return platformInfo;
    }

}
