/*
 * Runs a ground movement simulation without a user interface, driven by a properties file. main
 * loads the properties, validateProperties checks the required keys, resolves each path by
 * prefixing baseDir, loads the area data and builds the motion model, and execute then creates the
 * scenario from the intel report and computes locations from the reference time to the end time.
 * validateProperties must run before execute, and drawKML or getRecommendedSearch need execute
 * first because they read the scenario state it creates. A missing required key, a bad interval or
 * a failed load stops the run with an exception.
 */
package com.briletec.osppre.testing;

import com.bbn.landsar.ScheduleManager;
import com.bbn.landsar.geospatial.AbstractLandCoverData;
import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.ExclusionZone;
import com.bbn.landsar.geospatial.LandCoverMetaData;
import com.bbn.landsar.geospatial.RendezvousSite;
import com.bbn.landsar.geospatial.Waypoint;
import com.bbn.landsar.search.LandsarSearch;
import com.briletec.osppre.api.groundMovement.MultiScenarioState;
import com.briletec.osppre.api.groundMovement.movementModel.CoreGroundMovementModel;
import com.briletec.osppre.api.groundMovement.movementModel.DementiaModelCore;
import com.briletec.osppre.api.groundMovement.movementModel.DesertRendezvousModelCore;
import com.briletec.osppre.api.groundMovement.movementModel.MountainFleeingModelCore;
import com.briletec.osppre.api.groundMovement.movementModel.MountainFleeingNoMap;
import com.briletec.osppre.api.groundMovement.movementModel.MountainPriortizedRendezvousModelCore;
import com.briletec.osppre.api.groundMovement.movementModel.MountainRendezvousModelCore;
import com.briletec.osppre.api.groundMovement.movementModel.MovementModelParameters;
import com.briletec.osppre.api.groundMovement.movementModel.RendezvousSiteModel;
import com.briletec.osppre.api.groundMovement.movementModel.SimpleLostHikerModelCore;
import com.briletec.osppre.api.groundMovement.movementModel.StationaryMovementModelCore;
import com.briletec.osppre.api.groundMovement.movementModel.WaypointsModel;
import com.briletec.osppre.graphics.ScenarioKMLDrawer;
import com.briletec.osppre.graphics.raster_parser.GeotoolsRasterParser;
import com.briletec.osppre.groundMovement.AreaDataManager;
import com.briletec.osppre.intelReports.FileIntelReport;
import com.briletec.osppre.isolatedPerson.IsolatedPersonParameters;
import com.briletec.osppre.search.SearchGenerationParameters;
import com.briletec.osppre.search.SearchInputs;
import com.briletec.osppre.search.SearchUtilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;

public class BatchMode {

   /**
    * Candidate models. Each must have a public no-argument constructor, which the name lookups use,
    * and a public constructor taking AreaData and AreaDataManager, which builds the chosen model.
    */
   static List<Class<?>> motionModelList = new ArrayList<Class<?>>();

   static {
      motionModelList.add(DementiaModelCore.class);
      motionModelList.add(DesertRendezvousModelCore.class);
      motionModelList.add(MountainFleeingModelCore.class);
      motionModelList.add(MountainFleeingNoMap.class);
      motionModelList.add(MountainRendezvousModelCore.class);
      motionModelList.add(MountainPriortizedRendezvousModelCore.class);
      motionModelList.add(SimpleLostHikerModelCore.class);
      motionModelList.add(StationaryMovementModelCore.class);
   }

   /**
    * Set by validateProperties from areaDataDir and lcType; execute reads its id.
    */
   private AreaData areaData;
   /**
    * Stays null until validateProperties builds it by reflection from the class chosen by
    * motionModelName.
    */
   private CoreGroundMovementModel motionModel = null;
   private String motionModelName;
   private String areaName;
   private File areaDataDir;
   private final AreaDataManager areaDataManager;
   /**
    * Step between reported locations, in milliseconds.
    */
   private long interval;
   /**
    * Absolute time in milliseconds: referenceTime plus endTimeHrs converted, so 24 hours adds
    * 86,400,000.
    */
   private long endTime;
   private Properties testProperties;
   private FileIntelReport intelReport;
   /**
    * Wall-clock time taken during validateProperties; the intel report, the end time and the
    * search window all count from it.
    */
   private long referenceTime;
   private File samplesFile;
   private String lcType;
   /**
    * Created by execute and read by drawKML and getRecommendedSearch.
    */
   private MultiScenarioState multiScenarioState;
   /**
    * Joined to each relative path by plain string concatenation, so it needs a trailing separator:
    * "/data/" with areaDataDir "area1" gives "/data/area1", while "/data" gives "/dataarea1".
    */
   private String baseDir;

   public BatchMode(AreaDataManager areaDataManager, Properties properties) {
      this.areaDataManager = areaDataManager;
      testProperties = properties;
   }

   /**
    * Only reports a missing path and never stops the run, so a later open of the same file can
    * still fail.
    */
   private static void checkFileExists(String propertyDescription, String fileString) {
      File file = new File(fileString);
      if (!file.exists()) {
         System.err.println(propertyDescription + " specified as " + fileString + " does not exist");
         if (System.getProperty("os.name").toLowerCase().contains("windows")) {
            System.err.println("Possibly need to fix backslashes in the string by replacing them with forward slashes.");
         }
      }

   }

   /**
    * Reports an absent optional file and returns whether it exists, letting the caller skip it.
    */
   private static boolean checkOptionalFileExits(String propertyDescription, File file) {
      if (!file.exists()) {
         System.err.println("INFORMATION:  the optional file specified by " + propertyDescription + " does not exist at "
               + file.getAbsolutePath());
      }
      return file.exists();
   }

   /**
    * Instantiates each candidate with its no-argument constructor and compares its display name,
    * ignoring case, with the requested text; the first match wins. Candidates that fail to
    * instantiate are reported and skipped. With no match, or with a null request, it lists the
    * valid names and exits with status 1, so a caller never receives null.
    */
   static Class<?> getModelForString(String motionModelDescription) {
      for (Class<?> c : motionModelList) {
         try {
            CoreGroundMovementModel modelInstance = (CoreGroundMovementModel) c.getConstructor().newInstance(
                  new Object[] {});
            String modelName = modelInstance.getDisplayName();
            if (modelName.equalsIgnoreCase(motionModelDescription)) {
               return c;
            }
         }
         catch (NoSuchMethodException e) {
            messageForDeveloper(e);
         }
         catch (SecurityException e) {
            messageForDeveloper(e);
         }
         catch (InstantiationException e) {
            messageForDeveloper(e);
         }
         catch (IllegalArgumentException e) {
            messageForDeveloper(e);
         }
         catch (InvocationTargetException e) {
            messageForDeveloper(e);
         }
         catch (IllegalAccessException e) {
            messageForDeveloper(e);
         }
      }
      System.err.println("Unknown motion model option");
      System.err.println("Motion model option must be one of the following");
      writeMotionModelNames();
      System.exit(1);
      return null;
   }

   /**
    * The reader is closed by try-with-resources; a missing or unreadable file throws IOException
    * to the caller.
    */
   public static Properties getPropertiesFromFile(String filename) throws IOException {
      Properties properties = new Properties();

      File testFile = new File(filename);
      try (BufferedReader reader = new BufferedReader(new FileReader(testFile))) {
         properties.load(reader);
      }
      return properties;
   }

   /**
    * The first argument names the parameters file; without it the program exits with status 1.
    */
   public static void main(String[] args) throws IOException {

      if (args.length == 0) {
         System.err.println("Parameters file not specified");
         System.exit(1);
      }
      Properties props = getPropertiesFromFile(args[0]);

      BatchMode batchMode = new BatchMode(new AreaDataManager(new GeotoolsRasterParser()), props);
      batchMode.validateProperties();
      batchMode.execute();
   }

   private static void messageForDeveloper(Exception e) {
      System.err.println("PLEASE FORWARD THIS INFORMATION TO THE DEVELOPER");
      System.err.println("Also please send the parameters file and the version of OSPPRE code");
      e.printStackTrace(System.err);
   }

   /**
    * Compares exactly, case included, against the accepted land cover formats and prints the valid
    * list when none matches.
    */
   private static void validateLandCoverType(String landCoverType) {
      boolean found = false;
      String[] formats = AbstractLandCoverData.getLandCoverFormats();
      for (String s : formats) {
         if (landCoverType.equals(s))
            found = true;
      }
      if (found)
         return;
      else {
         System.err.println("Invalid land cover type: " + landCoverType);
         System.err.println("Type must be one of the following:");
         formats = AbstractLandCoverData.getLandCoverFormats();
         for (String s : formats) {
            System.err.println(s);
         }
      }

   }

   /**
    * Prints each candidate's display name to standard error, skipping any class whose no-argument
    * construction fails.
    */
   public static void writeMotionModelNames() {
      for (Class<?> c : motionModelList) {
         try {
            CoreGroundMovementModel modelInstance = (CoreGroundMovementModel) c.getConstructor().newInstance(
                  new Object[] {});
            String motionModelName = modelInstance.getDisplayName();
            System.err.println(motionModelName);
         }
         catch (Exception ex) {
            // models that cannot be instantiated are skipped
         }
      }
   }

   /**
    * Needs execute to have run; the drawing spans endTime minus referenceTime in steps of
    * interval.
    */
   public void drawKML(String outputFile) throws FileNotFoundException {
      String specifier = "SearchScenario";
      ScenarioKMLDrawer kmlGen = new ScenarioKMLDrawer(areaDataManager, multiScenarioState, TimeZone.getDefault(), 100);

      kmlGen.writeKMLFile(specifier, new FileOutputStream(outputFile), endTime - referenceTime, interval);
   }

   /**
    * Needs validateProperties first. The scenario is added on a continuous schedule in the default
    * time zone; if adding fails, the error is reported and locations are still requested.
    */
   public void execute() throws IOException {

      multiScenarioState = new MultiScenarioState(areaData.getId(), motionModel);
      try {
         multiScenarioState.addScenarioFromIntelReport(intelReport, ScheduleManager.getOrCreateScheduleForTimeZone(
               ScheduleManager.StandardSchedule.Continuous, TimeZone.getDefault()), areaData,
               MovementModelParameters.getDefaultInstance(), new IsolatedPersonParameters(), 0L);
      }
      catch (CoreGroundMovementModel.GroundMovementException e) {
         messageForDeveloper(e);
      }

      // Asks the scenario state for locations between referenceTime and endTime at the reporting
      // interval.
      multiScenarioState.getLocationsAtTimes(referenceTime, endTime, interval);

   }

   /**
    * Acts only when the scenario has no past searches; it then asks for a generic search at the
    * midpoint of the window, so a 24-hour run gives a search time 12 hours after referenceTime.
    */
   public void getRecommendedSearch() {

      List<LandsarSearch> pastSearches = multiScenarioState.getSearches();
      SearchGenerationParameters parameters = new SearchGenerationParameters(2, 4, 3, false, 5);

      if (pastSearches.isEmpty()) {

         long defaultSearchTime = referenceTime + (endTime - referenceTime) / 2;
         SearchInputs initialInputs = new SearchInputs(null, defaultSearchTime, parameters, false);
         SearchUtilities.findNearOptimalGenericSearch(initialInputs.getTime(), 1000, multiScenarioState, parameters);
      }
   }

   /**
    * Adds file-based inputs to the chosen model. Exclusion zones are read only when their key is
    * present; waypoints and rendezvous sites are read only when the model implements the matching
    * interface. A missing file is reported and the read is still tried, and a failed read is
    * printed, leaving the model without those inputs.
    */
   public void updateOptionalInputs() {
      if (testProperties.containsKey("exclusionZonesFile")) {
         String exclusionZoneFile = baseDir + testProperties.getProperty("exclusionZonesFile");
         if (exclusionZoneFile != null) {
            File exclusionZoneInputFile = new File(exclusionZoneFile);
            if (!exclusionZoneInputFile.exists()) {
               System.err.println("Exclusion zone file " + exclusionZoneFile + " does not exist");
               System.err.println("If exclusion zones are not needed, remove from properties file");
               System.err.println("If exclusion zones are need, correct file name");
            }
            try {
               List<ExclusionZone> exclusionZones = ExclusionZone.readExclusionZones(exclusionZoneInputFile);
               motionModel.setExclusionZones(exclusionZones);
            }
            catch (IOException e) {
               System.err.println("Problem with exclusion zones file " + exclusionZoneInputFile.getAbsolutePath());
               e.printStackTrace();
            }
         }
      }
      if (motionModel instanceof WaypointsModel) {

         String wayPointsInput = baseDir + testProperties.getProperty("wayPointsFile");
         File wayPointsFile = new File(wayPointsInput);
         checkFileExists("wayPointsFile", wayPointsInput);
         try {
            List<Waypoint> points = Waypoint.readWaypointsFile(wayPointsFile);
            ((WaypointsModel) motionModel).setWaypoints(points);
         }
         catch (IOException e) {
            System.err.println("Problem with waypoints file " + wayPointsFile.getAbsolutePath());
         }
      }
      if (motionModel instanceof RendezvousSiteModel) {
         String rendezvousSitesInput = baseDir + testProperties.getProperty("rendezvousSitesFile");
         File rendezvousSitesFile = new File(rendezvousSitesInput);
         checkFileExists("rendezvousSitesFile", rendezvousSitesInput);

         try {
            List<RendezvousSite> rendezvousSites = RendezvousSite.getRendezvousSites(rendezvousSitesFile);
            ((RendezvousSiteModel) motionModel).setRendezvousSites(rendezvousSites);
         }
         catch (IOException e) {
            System.err.println("Problem with rendezvous sites file " + rendezvousSitesFile.getAbsolutePath());
            e.printStackTrace();
         }

      }

   }

   /**
    * Reads keys in a fixed order and throws at the first missing required one through
    * parameterNotFound. The land cover metadata, when present, is written into the area directory
    * before the area data is loaded from that directory, and the model is built last because its
    * constructor takes the loaded area data.
    */
   public void validateProperties() throws IOException {

      baseDir = testProperties.getProperty("baseDir");
      if (baseDir == null) {
         parameterNotFound("baseDir");
      }
      checkFileExists("baseDir", baseDir);

      String areaDataDirName = baseDir + testProperties.getProperty("areaDataDir");
      checkFileExists("areaDataDir", areaDataDirName);
      areaDataDir = new File(areaDataDirName);
      areaName = "Area name";

      lcType = testProperties.getProperty("landCoverType");
      if (lcType == null) {
         parameterNotFound("landCoverType");
      }
      validateLandCoverType(lcType);

      // Taken here, so all of a run's times are relative to the moment validation ran.
      referenceTime = System.currentTimeMillis();

      String intelReportFileName = baseDir + testProperties.getProperty("intelReportFile");
      checkFileExists("intelReportFile", intelReportFileName);
      File intelReportFile = new File(intelReportFileName);
      intelReport = new FileIntelReport(referenceTime, "Test file report", intelReportFile);
      intelReport.setCredence(0.9);
      intelReport.setStartingPoints();

      String reportingIntervalString = testProperties.getProperty("reportingIntervalHrs");
      if (reportingIntervalString == null) {
         parameterNotFound("reportingIntervalHrs");
      }
      interval = 0;
      double intervalHrs = Double.parseDouble(reportingIntervalString);
      // Hours to milliseconds: 0.5 gives 1,800,000. A value small enough to truncate to 0 ms is
      // rejected along with zero and negative ones.
      interval = (long) (intervalHrs * 3600 * 1000);
      if (Double.isInfinite(interval) || Double.isNaN(interval) || interval <= 0) {
         System.err.println("Interval must be a positive number: " + interval);
         throw new RuntimeException("Interval must be a positive number: " + interval);
      }

      String endTimeInHours = testProperties.getProperty("endTimeHrs");
      if (endTimeInHours == null) {
         parameterNotFound("endTimeHrs");
      }
      endTime = 0;

      double endTimeHrs = Double.parseDouble(endTimeInHours);
      endTime = referenceTime + (long) (endTimeHrs * 3600 * 1000);
      if (Double.isInfinite(endTime) || Double.isNaN(endTime) || endTime <= 0) {
         System.err.println("End time must be a non-negative number: " + endTime);
      }

      motionModelName = testProperties.getProperty("motionModel");
      // Exits the program when no candidate matches the name.
      Class<?> motionModelClass = getModelForString(motionModelName);

      String landCoverParamString = testProperties.getProperty("landCoverParametersFile");
      landCoverParamString = baseDir + landCoverParamString;
      if (landCoverParamString != null) {
         File landCoverParameterFile = new File(landCoverParamString);
         // When present, its metadata for lcType is written as landcoverMetadata.txt inside the
         // area directory; a failure is printed and the run goes on.
         if (checkOptionalFileExits("landCoverParametersFile", landCoverParameterFile)) {
            try {
               LandCoverMetaData landcoverMetadata = LandCoverMetaData.loadLandcoverMetaData(
                     landCoverParameterFile.getAbsolutePath(), lcType);
               landcoverMetadata.writeToFile(new File(areaDataDir, "landcoverMetadata.txt"));
            }
            catch (Exception ex) {
               System.err.println("Problem processing land cover parameters file: " + landCoverParamString);
               ex.printStackTrace(System.err);
            }
         }
      }
      // A load failure is printed and ends the run.
      try {
         areaData = areaDataManager.loadAreaData(areaDataDir, areaName, lcType);
      }
      catch (Exception ex) {
         System.err.println("Problem loading elevation and land cover files");
         System.err.println("Check directory and land cover code");
         throw new RuntimeException("Problem loading elevation and land cover files", ex);
      }

      // Passed as the argument array itself, so the constructor gets the area data and the manager.
      Object[] args = { areaData, areaDataManager };
      try {
         motionModel = (CoreGroundMovementModel) motionModelClass.getConstructor(AreaData.class, AreaDataManager.class).newInstance(args);
      }
      catch (NoSuchMethodException e) {
         messageForDeveloper(e);
      }
      catch (SecurityException e) {
         messageForDeveloper(e);
      }
      catch (InstantiationException e) {
         messageForDeveloper(e);
      }
      catch (IllegalAccessException e) {
         messageForDeveloper(e);
      }
      catch (IllegalArgumentException e) {
         messageForDeveloper(e);
      }
      catch (InvocationTargetException e) {
         messageForDeveloper(e);
      }

      // Any reflection failure above leaves the model null, so this stops the run before optional
      // inputs are applied to it.
      if (motionModel == null) {
         throw new RuntimeException("Motion model could not be constructed: " + motionModelName);
      }
      // Runs last because it sets inputs on the model built just above.
      updateOptionalInputs();
   }

   /**
    * Always throws, so a caller never continues past a missing required key.
    */
   private static void parameterNotFound(String parameter) {
      throw new RuntimeException(parameter + " not specified in parameter file");

   }

}
