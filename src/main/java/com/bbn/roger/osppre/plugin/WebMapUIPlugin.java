/*
 * Serves a browser map client through one servlet endpoint: service reads the action request
 * parameter and hands off to a handler. The handlers serialize defaults and configuration from the
 * OsppreConfiguration singleton as JSON, ask the motion model coordinator and storage plugins for
 * data, or read KML, KMZ and JSON files from a per-instance mission package tree under FILE_PATH
 * plus missionPackageDir. configure must run before any request, because it sets the storage
 * plugin, the directory names and the plugin context that later lookups use. The file handlers
 * check that lpiID names a direct child of the mission package directory, ask the storage plugin
 * for the latest package stamp, prefix it with baseKMZDirStr and then go down into a subdirectory
 * of that package. KMZ archives found there are unzipped next to themselves once, and later
 * requests reuse the unzipped doc.kml.
 */
package com.bbn.roger.osppre.plugin;

import talvator.OSPPRE.JsonConverter;

import com.bbn.landsar.geospatial.LandCoverMetaData;
import com.bbn.landsar.motionmodel.GeospatialInputDescriptions;
import com.bbn.landsar.motionmodel.MotionModelAttributeDescription;
import com.bbn.roger.annotation.Plugin;
import com.bbn.roger.config.AttributeDescription;
import com.bbn.roger.message.MetadataUtils;
import com.bbn.roger.osppre.core_interface.OsppreConfiguration;
import com.bbn.roger.osppre.plugin.motion_model_arch.LandSARMotionModelManagerPlugin;
import com.bbn.roger.osppre.plugin.webmap.GroundOverlayData;
import com.bbn.roger.osppre.plugin.webmap.KmlUtils;
import com.bbn.roger.osppre.plugin.webmap.UnzipUtils;
import com.bbn.roger.plugin.PluginContext;
import com.bbn.roger.plugin.exception.InsufficientConfigurationException;
import com.bbn.roger.plugin.exception.RogerInstantiationException;
import com.bbn.roger.plugin.ui.ServletUIPlugin;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.briletec.osppre.api.OsppreObjectMapper;
import com.briletec.osppre.api.groundMovement.movementModel.MovementModelParameters;
import com.briletec.osppre.isolatedPerson.IsolatedPersonParameters;
import com.briletec.osppre.search.DefaultSearchGenerationParameters;
import com.briletec.osppre.search.SearchInfo;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Per-request data stays in local variables; the fields below are written by configure and by the
 * coordinator lookup, and the handlers then read them on every request.
 */
@Plugin(description = "A plugin to visually render search results in a web map",
        author = "BBN",
        dependencies = { "JavaAPIforKml-2.2.1.jar", "osppre-core-2.0.4.jar" })
public class   WebMapUIPlugin implements ServletUIPlugin {

  /*
   * Servlet attribute names.
   */
  protected static final String MISSION_PACKAGE_DIR_ATTR = "missionPackageDir";
  // Configuration key for the directory name prefix; the timestamp part of a mission package
  // directory name is whatever follows this prefix, so the value must match how those directories
  // are named.
  protected static final String BASE_KMZ_DIR_STR_ATTR = "kmz name base";
  protected static final String BASE_KMZ_DIR_STR_DEFAULT = "FINDER-KMZs-";

  // Utility plugin name looked up in configure when the "search storage plugin name" attribute is
  // absent.
  private static final String DEFAULT_SCENARIO_AND_SEARCHES_STORAGE_PLUGIN = "StoreScenariosAndSearchesPlugin";

  // Relative to the process working directory; replacing forward slashes with File.separator turns
  // the literal into a native path.
  @Deprecated
  private static final String LANDCOVER_LEGEND_PATH =
          "src/main/resources/NLCDBLandcoverlegend.png"
                  .replace("/", File.separator);
  // Root, relative to the working directory, for the mission package and offline tile directories;
  // init extracts the bundled web resources to ./web/, which is the same directory.
  public static final String FILE_PATH = "web" + File.separator;

  private static final Logger LOGGER = LoggerFactory.getLogger(
          WebMapUIPlugin.class);

  private static final String JSON_CONTENT_TYPE = "application/json";

  // Maximum number of directory listings the waiting loops try; with the 4 second pause in
  // getLatesteMPforLPI that is up to 150 × 4 = 600 seconds, and with the 1 second pause in main up
  // to 150 seconds.
  protected static final int SLEEP_CYCLE_THRESHOLD = 150;
  // Subdirectory of FILE_PATH whose child directories handleGetOfflineTileCacheList reports.
  private static final String OFFLINE_TILES_DIR_NAME = "offline_tiles";

  private static final String DOT_KML = ".kml";

  // Filled once in the static block and returned by getConfigurationAttributes, so the framework
  // can describe the keys configure may receive.
  protected static final Set<AttributeDescription> CONFIG_ATTRS;

  static {

    // Each entry is a key, a description, a flag, the value type and a flag; every value type here
    // is String, which matches the String casts in configure.
    CONFIG_ATTRS = new HashSet<>();
    CONFIG_ATTRS.add(
            new AttributeDescription(MISSION_PACKAGE_DIR_ATTR,
                    "The directory where mission packages will be unzipped to",
                    false, String.class, false));
    CONFIG_ATTRS.add(new AttributeDescription(
            "search storage plugin name",
            "name of a plugin to store SearchScenarios and Searches", false,
            String.class, false));
    CONFIG_ATTRS.add(new AttributeDescription(
            "motion model plugin names",
            "comma formatted list of motion model names", false, String.class,
            false));
    CONFIG_ATTRS.add(new AttributeDescription(BASE_KMZ_DIR_STR_ATTR,
            "base (prefix) name for generated KMZs, should match "
                    + "'mission package name base' configuration for mpCombiner in "
                    + "LandSAR deployment. Default is " + BASE_KMZ_DIR_STR_DEFAULT,
            false, String.class, false));
  }

  /*
   * Internal details
   */
  private PluginContext context;
  // Set by configure, which throws instead of leaving it null; the handlers call it for the latest
  // package stamp and for stored searches.
  protected StoreScenariosAndSearchesPlugin storagePlugin;
  // Filled on demand by setMotionModelCoordinatorPlugin, which each motion model handler calls
  // first.
  protected LandSARMotionModelManagerPlugin motionModelCoordinatorPlugin =
          null;

  /*
   * Plugin attributes
   */
  protected String missionPackageDir = "missionPackages";
  // Prefix of mission package directory names; configure replaces it with the configured value or
  // the default.
  protected String baseKMZDirStr = BASE_KMZ_DIR_STR_DEFAULT;

  // Resolves name against baseDir and accepts it only when the result is a direct child of
  // baseDir. Example with base web/missionPackages: abc gives web/missionPackages/abc and passes;
  // ../abc normalizes to web/abc, whose parent is web, and a/b has parent web/missionPackages/a,
  // so both are rejected. Rejected and malformed names both surface as FileNotFoundException
  // carrying the name, so callers handle them like a missing file.
  private static Path resolveInside(String baseDir, String name) throws FileNotFoundException {
    try {
      Path base = Paths.get(baseDir).toAbsolutePath().normalize();
      Path resolved = base.resolve(name).normalize();
      // Both sides are normalized, so . and .. segments are already gone before the comparison; a
      // result equal to the filesystem root has a null parent and also fails.
      if (!base.equals(resolved.getParent())) {
        throw new FileNotFoundException(name);
      }
      return resolved;
    } catch (InvalidPathException e) {
      throw new FileNotFoundException(name);
    }
  }

  // Checks a request's lpiID against the mission package directory and returns the same string
  // unchanged, so callers keep building paths from the raw value once it has passed. A null lpiID
  // is returned without a check, so each handler can send its own missing-parameter reply.
  private String checkLpiID(String lpiID) throws FileNotFoundException {
    if (lpiID != null) {
      resolveInside(FILE_PATH + missionPackageDir, lpiID);
    }
    return lpiID;
  }

  // Copies the classpath resource directory src into dest. From a jar the entries are streamed out
  // one by one; from an exploded directory the copy is done with commons-io. src must begin with a
  // slash, because its first character is dropped to match jar entry names, which have none.
  private void extract(String src, String dest) throws IOException {
    URL start = this.getClass().getResource(src);

    // create a filter for only extracting the directory we're looking for
    String match = src.substring(1);

    // then we must be running from within a jar, so extract the jar
    // into our workspace
    if ((start != null) && start.getProtocol().equals("jar")) {
      // getJarFile opens the jar that holds the resource, giving access to all of its entries; the
      // loop keeps only those under the requested prefix.
      JarURLConnection jarConnection = (JarURLConnection) start
              .openConnection();
      LOGGER.debug("jarConnection is " + jarConnection);
      ZipFile zip = jarConnection.getJarFile();

      for (Enumeration<? extends ZipEntry> e = zip.entries(); e
              .hasMoreElements();) {
        ZipEntry entry = e.nextElement();
        String entryName = entry.getName();
        if (!entryName.startsWith(match)) {
          continue;
        }
        // Strips the resource prefix so the entry lands relative to dest; for src /web/ the entry
        // web/js/app.js becomes js/app.js under ./web/.
        String newEntryName = entryName.substring(match.length());

        // Directory entries are created with mkdir, one level at a time; a failed creation is only
        // logged and the loop goes on.
        File newFile = new File(dest + File.separator + newEntryName);
        if (entry.isDirectory()) {
          // if its a directory, create it
          boolean created = newFile.mkdir();
          LOGGER.debug((created ? "  creating " : "  unable to create ") + entryName);
        } else {
          LOGGER.trace("  writing  {}", entryName);
          InputStream in = zip.getInputStream(entry);
          OutputStream out =
                  new BufferedOutputStream(new FileOutputStream(newFile));

          // Copies in 4 KB chunks until read reports no more bytes.
          byte[] buffer = new byte[4096];
          int bytesRead = 0;
          while ((bytesRead = in.read(buffer)) > 0) {
            out.write(buffer, 0, bytesRead);
          }
          out.close();
          in.close();
        }
      }
    } else if (start != null && start.getProtocol().equals("file")) {
      // From an exploded classpath the resource URL is a file URL, so the whole directory is
      // copied recursively in one call.
      FileUtils.copyDirectory(FileUtils.toFile(start), new File(dest));
    } else if (start == null) {
      throw new IllegalStateException(
              "can't find " + src + " on the classpath");
    } else {
      throw new IllegalStateException(
              "don't know how to handle extracting from " + start);
    }
  }

  // Returns the configured default goal oriented movement parameters as JSON; this handler and the
  // other getDefault handlers read no request parameters and print the value without a trailing
  // newline.
  private void handleGetDefaultGoalOrientedParams(final ServletRequest req,
                                                  final ServletResponse resp) throws IOException {

    MovementModelParameters defaultGoalOrientedParameters =
            OsppreConfiguration.getInstance().getDefaultGoalOrientedParameters();

    resp.setContentType(JSON_CONTENT_TYPE);
    ObjectMapper om = OsppreObjectMapper.getInstance();
    resp.getWriter().print(
            om.writeValueAsString(defaultGoalOrientedParameters));
  }

  private void handleGetDefaultLpp(ServletRequest req, ServletResponse resp)
          throws IOException {
    IsolatedPersonParameters defaultLPP =
            OsppreConfiguration.getInstance().getDefaultIsolatedPersonParameters();

    resp.setContentType(JSON_CONTENT_TYPE);
    ObjectMapper om = OsppreObjectMapper.getInstance();
    resp.getWriter().print(om.writeValueAsString(defaultLPP));
  }

  private void handleGetDefaultSearchParams(final ServletRequest req,
                                            final ServletResponse resp) throws IOException {

    DefaultSearchGenerationParameters defaultSearchGenerationParameters =
            OsppreConfiguration.getInstance().getDefaultSearchGenerationParameters();

    resp.setContentType(JSON_CONTENT_TYPE);
    ObjectMapper om = OsppreObjectMapper.getInstance();
    resp.getWriter().print(
            om.writeValueAsString(defaultSearchGenerationParameters));
  }

  private void handleGetDefaultWanderingParams(final ServletRequest req,
                                               final ServletResponse resp) throws IOException {

    IsolatedPersonParameters.WanderingParameters defaultWanderingParams =
            OsppreConfiguration.getInstance().getDefaultWanderingParameters();

    resp.setContentType(JSON_CONTENT_TYPE);
    ObjectMapper om = OsppreObjectMapper.getInstance();
    resp.getWriter().print(om.writeValueAsString(defaultWanderingParams));
  }

  // Returns the doc.kml of the single KMZ found in kmlDirName under the latest mission package for
  // the request's lpiID. kmlDirName already has leading and trailing separators, such as
  // /LKP-<lpiID>/ from service, so it is appended right after the package stamp.
  private void handleGetLKP(final ServletRequest req,
                            final ServletResponse resp, final String kmlDirName) throws IOException {

    String lpiID = checkLpiID(req.getParameter("lpiID"));
    String lkpXML = null;
    if (lpiID == null) {
      LOGGER.error(
              "No lost person instance ID was specified in the lpiID field of the GET request.");
      resp.getWriter()
              .println("<error>" + "No lost person instance ID was "
                      + "specified in the lpiID field of " + "the GET request."
                      + "</error>");
    } else {
      // Path layout shared by the file handlers: FILE_PATH + missionPackageDir / lpiID /
      // baseKMZDirStr + latest stamp, followed here by kmlDirName.
      File dir = new File(FILE_PATH + missionPackageDir
              + File.separator + lpiID + File.separator + baseKMZDirStr
              + storagePlugin.getLatestMPforLPI(lpiID) + kmlDirName);

      File[] kmzFiles = dir.listFiles((FilenameFilter) (kmzDir, name) -> name
              .toLowerCase().endsWith(".kmz"));

      // No KMZ, several KMZs, or a missing directory (listFiles returns null) all count as no LKP
      // and produce an info element rather than an error.
      if (kmzFiles == null || kmzFiles.length != 1) {
        // we haven't found what we're looking for
        LOGGER.error("No LKP found for lpiID={}", lpiID);
        resp.getWriter().println("<info>No lkp to display</info>");
      } else {

        // We found a valid KML/KMZ
        File kmzFile = new File(kmzFiles[0].getAbsolutePath());
        // make sure it's not already unzipped
        File unzippedDir = new File(MetadataUtils.getInstance()
                .removeFileExtension(kmzFile.getAbsolutePath()));
        if (!unzippedDir.exists()) {
          UnzipUtils.unzip(kmzFiles[0].getAbsolutePath(),
                  unzippedDir.getAbsolutePath());
        }
        // The archive's top-level doc.kml is read with the platform default charset and returned
        // as XML.
        lkpXML = FileUtils.readFileToString(new File(unzippedDir, "doc.kml"));

        resp.setContentType("application/xml");
        resp.getWriter().println(lkpXML);
      }
    }
  }


  // Writes as JSON the geospatial input descriptions the coordinator reports for the
  // motionModelName parameter; write errors are logged, since this method declares no IOException.
  private void handleGetMotionGeospatialInputAttrs(
          final ServletRequest servletRequest, final ServletResponse resp) {

    // The coordinator is looked up on the first motion model request rather than in configure;
    // context must already be set by configure.
    setMotionModelCoordinatorPlugin();

    String motionModelName =
            servletRequest.getParameter("motionModelName");
    ObjectMapper om = OsppreObjectMapper.getInstance();
    resp.setContentType(JSON_CONTENT_TYPE);
    Set<GeospatialInputDescriptions> motionModelGeospatialDescriptions =
            motionModelCoordinatorPlugin.getMotionModelGeospatialDescriptions(motionModelName);

    try {
      resp.getWriter().println(om.writeValueAsString(motionModelGeospatialDescriptions));
    } catch (IOException e) {
      LOGGER.error("Error parsing motion model attrs", e);
    }
  }


  // Returns the coordinator's attribute descriptions for motionModelName as JSON, in the order of
  // the SortedSet it returns.
  private void handleGetMotionModelAttrs(final ServletRequest servletRequest,
                                         final ServletResponse resp) throws IOException {

    setMotionModelCoordinatorPlugin();

    String motionModelName =
            servletRequest.getParameter("motionModelName");
    LOGGER.info("got request for motion model attrs with motion model name {}",
            motionModelName);
    ObjectMapper om = OsppreObjectMapper.getInstance();
    resp.setContentType(JSON_CONTENT_TYPE);
    SortedSet<MotionModelAttributeDescription> motionModelAttrs =
            motionModelCoordinatorPlugin.getMotionModelAttrs(motionModelName);

    LOGGER.debug("Motion Model Attributes {}", motionModelAttrs);
    resp.getWriter().println(om.writeValueAsString(motionModelAttrs));
  }

  // Lists the pluggable motion model names as pretty-printed JSON; a serialization failure is
  // logged and leaves the body empty, with the JSON content type already set.
  private void handleGetPluggableMotionModelNames(
          final ServletRequest servletRequest, final ServletResponse resp)
          throws IOException {

    setMotionModelCoordinatorPlugin();

    LOGGER.debug("Motion Model Coordinator: {}", motionModelCoordinatorPlugin);

    ObjectMapper om = OsppreObjectMapper.getInstance();
    resp.setContentType(JSON_CONTENT_TYPE);

    try {
      String motionModelListJSON =
              om.writerWithDefaultPrettyPrinter().writeValueAsString(
                      motionModelCoordinatorPlugin.getPluggableMotionModelNames());
      resp.getWriter().println(motionModelListJSON);
    } catch (JsonProcessingException e) {
      LOGGER.error("Error parsing pluggable motion model names", e);
    }
  }

  // Same flow as handleGetPluggableMotionModelNames, but serializes the coordinator's plugin
  // metadata instead of only the names.
  private void handleGetPluggableMotionModels(
          final ServletRequest servletRequest, final ServletResponse resp)
          throws IOException {

    setMotionModelCoordinatorPlugin();

    LOGGER.debug("Motion Model Coordinator: {}", motionModelCoordinatorPlugin);

    ObjectMapper om = OsppreObjectMapper.getInstance();
    resp.setContentType(JSON_CONTENT_TYPE);

    try {
      String motionModelListJSON =
              om.writerWithDefaultPrettyPrinter().writeValueAsString(
                      motionModelCoordinatorPlugin.getMotionModelPluginMetadata());
      resp.getWriter().println(motionModelListJSON);
    } catch (JsonProcessingException e) {
      LOGGER.error("Error parsing pluggable motion model names", e);
    }
  }

  /**
   * Prints the newest KMZ directory date found in a fixed mission package directory.
   */
  public static void main(String[] args) throws IOException
  {
    // Runs the latest-stamp logic on a directory given as the first argument; the new instance
    // supplies the default baseKMZDirStr, because configure is never called here.
    final WebMapUIPlugin plugin = new WebMapUIPlugin();
    String where = args.length > 0 ? args[0] : "/home/developer/gitroot/RESTORE/OSPPRE/code/roger-osppre/demos/webclient/web/missionPackages/5494a1dc-146d-4dd7-b4cb-5686d39fe113/";
    File file = new File(where);

    String[] kmzDirs = null;

    /*
     * Added sleep to sync unzipping in LandSAR scenarios
     */
    int sleepCycles = 0;
    // file.list returns null only while the path is not a listable directory, so the loop waits
    // for it to appear; once it exists, even with no matching entries, the empty array ends the
    // wait.
    while (kmzDirs == null && sleepCycles++ < SLEEP_CYCLE_THRESHOLD) {
      kmzDirs = file.list(new FilenameFilter() {
        @Override
        public boolean accept(final File dir, final String name) {
          return name.startsWith(plugin.baseKMZDirStr);
        }
      });
      if (kmzDirs == null) {
        try {
          LOGGER.info("Sleeping to wait for unzipping to complete");
          Thread.sleep(1000);
        } catch (InterruptedException e) {
          LOGGER.error("InterruptException waiting for sleep", e);
          // Restoring the interrupt flag makes each later sleep in this loop throw at once, so the
          // remaining cycles pass without pausing.
          Thread.currentThread().interrupt();
        }
      }
    }
    DateFormat df = new SimpleDateFormat("yy-MM-dd'T'HHmmss");
    List<Date> dates = new ArrayList<>();
    for (String kmzDirName : kmzDirs) {
      // Everything after the prefix must match yy-MM-dd'T'HHmmss; with the 12-character default
      // prefix, substring(12) leaves only the stamp. Names that fail to parse are logged and
      // skipped.
      String dateStr = kmzDirName.substring(plugin.baseKMZDirStr.length());
      try {
        Date dirDate = df.parse(dateStr);
        dates.add(dirDate);
      } catch (ParseException e) {
        plugin.LOGGER.error("Directory found with incompatible naming structure: " + kmzDirName
                + " - skipping this directory.");
      }
    }
    if (dates.isEmpty()) {
      throw new FileNotFoundException("No mission package found in " + where);
    }
    // Sorting ascending puts the newest stamp last; formatting it with the same pattern prints it
    // without the prefix.
    Collections.sort(dates);
    System.out.println(df.format(dates.get(dates.size() - 1)));
  }

  // Gets the coordinator from the utility plugin manager held in context, so configure must have
  // run; the cast throws ClassCastException if the plugin registered under that name is not a
  // LandSARMotionModelManagerPlugin.
  private void setMotionModelCoordinatorPlugin() {
    // Looked up lazily and cached; a null result is not kept and the lookup is retried on the next
    // call.
    if (motionModelCoordinatorPlugin == null) {
      motionModelCoordinatorPlugin =
              (LandSARMotionModelManagerPlugin) context.getUtilityPluginManager().getPluginByName(
                      "MotionModelCoordinatorPlugin");
      LOGGER.info(
              "Loaded motion model coordinator plugin with name {} from utility manager. Result: {}",
              "MotionModelCoordinatorPlugin",
              motionModelCoordinatorPlugin);
    }
  }

  // Reads directory names and the storage plugin name from attributes, then resolves the storage
  // plugin, throwing InsufficientConfigurationException when none is registered under that name.
  // context is stored only after that check, so a failed configure leaves it unset.
  @Override
  public void configure(Map<String, Object> attributes, PluginContext context) throws InsufficientConfigurationException {

    missionPackageDir = (String) attributes
            .getOrDefault(MISSION_PACKAGE_DIR_ATTR, missionPackageDir);

    // Falls back to the constant, not the current field value, so calling configure again without
    // the key resets the prefix; missionPackageDir above keeps its current value instead.
    baseKMZDirStr = (String) attributes.getOrDefault(BASE_KMZ_DIR_STR_ATTR,
            BASE_KMZ_DIR_STR_DEFAULT);

    String storagePluginName = (String) attributes.get(
            "search storage plugin name");
    if (storagePluginName == null) {
      storagePluginName = DEFAULT_SCENARIO_AND_SEARCHES_STORAGE_PLUGIN;
    }

    storagePlugin =
            (StoreScenariosAndSearchesPlugin) context.getUtilityPluginManager().getPluginByName(
                    storagePluginName);
    LOGGER.info(
            "Loaded storage plugin with name {} from utility manager. Result: {}",
            storagePluginName, storagePlugin);

    // Failing here means the file handlers never reach a null storagePlugin after a configure that
    // returned normally.
    if (storagePlugin == null) {
      throw new InsufficientConfigurationException(
              "No Storage plugin. Looking for storage plugin with name: " + storagePluginName);
    }

    this.context = context;
  }

  // Finds the newest mission package stamp for lpiID: it lists the instance directory for names
  // starting with baseKMZDirStr, parses the rest of each name as a date and returns the latest.
  // While the directory cannot be listed it retries, pausing 4 seconds, up to
  // SLEEP_CYCLE_THRESHOLD times. It throws FileNotFoundException when the directory still cannot
  // be listed, when nothing matches, or when no name parses.
  protected String getLatesteMPforLPI(String lpiID) throws IOException {
    // The result is ignored; the call is made for its exception, which stops an lpiID that is not
    // a direct child of the mission package directory before any listing.
    checkLpiID(lpiID);
    String dirName =
            FILE_PATH + missionPackageDir + File.separator + lpiID + File.separator;
    LOGGER.info("Looking for file at {}", dirName);
    File dir = new File(dirName);
    String[] mpArray = null;

    /*
     * Added sleep to sync unzipping in LandSAR scenarios
     */
    int sleepCycles = 0;
    // A null listing (directory absent) sleeps and retries; an existing directory ends the loop on
    // the first pass.
    while (mpArray == null && sleepCycles++ < SLEEP_CYCLE_THRESHOLD) {
      mpArray = dir.list(new FilenameFilter() {
        @Override
        public boolean accept(final File dir, final String name) {
          return name.startsWith(baseKMZDirStr);
        }
      });
      if (mpArray == null) {
        try {
          LOGGER.debug("Sleeping to wait for unzipping to complete at {}", dirName);
          Thread.sleep(4000);
        } catch (InterruptedException e) {
          LOGGER.error("InterruptException waiting for sleep", e);
          Thread.currentThread().interrupt();
        }
      }
    }
    // A directory that never became listable and one with no prefixed entries both end here.
    if (mpArray == null || mpArray.length == 0) {
      LOGGER.error("Couldn't find file: {} or subdirectory starting with: {}", dirName,
              baseKMZDirStr);
      throw new FileNotFoundException(dirName);
    }
    DateFormat df = new SimpleDateFormat("yy-MM-dd'T'HHmmss");
    List<Date> dates = new ArrayList<>();
    for (String kmzDirName : mpArray) {
      // With prefix FINDER-KMZs-, a name made of the prefix and a stamp leaves just the stamp to
      // parse; a name such as FINDER-KMZs-old fails to parse and is skipped.
      String dateStr = kmzDirName.substring(baseKMZDirStr.length());
      try {
        Date dirDate = df.parse(dateStr);
        dates.add(dirDate);
      } catch (ParseException e) {
        LOGGER.error("Directory found with incompatible naming structure: " + kmzDirName
                + " - skipping this directory.");
      }
    }
    LOGGER.debug("Dirs: {}", dates);
    if (dates.isEmpty()) {
      throw new FileNotFoundException("No mission package found in " + dirName);
    }
    Collections.sort(dates);
    // Returns the stamp without the prefix, re-formatted from the parsed date, so callers prepend
    // baseKMZDirStr to get the directory name.
    return df.format(dates.get(dates.size() - 1));
  }

  // Reads each configured KML bounds file, then each additional-data bounds file, whole as one
  // string apiece, and returns them in that order as a JSON array produced by JsonConverter.
  protected void handleGetAreaBoundingKMLs(final ServletRequest req,
                                           final ServletResponse resp) throws IOException {
    List<String> kmlBounds = new ArrayList<>();

    for (File boundsFile : OsppreConfiguration.getInstance().getKMLBoundsFiles()) {
      kmlBounds.add(FileUtils.readFileToString(boundsFile));
    }
    for (File additionalBoundsFile : OsppreConfiguration.getInstance().getAdditionalDataKMLBoundsFiles()) {
      kmlBounds.add(FileUtils.readFileToString(additionalBoundsFile));
    }

    resp.setContentType("application/json");
    resp.getWriter().println(new JsonConverter().toJson(kmlBounds));
  }

  // Serializes the whole OsppreConfiguration singleton with the shared mapper, so the JSON shape
  // follows how that class serializes.
  protected void handleGetConfig(final ServletRequest req,
                                 final ServletResponse resp) throws IOException {
    OsppreConfiguration config = OsppreConfiguration.getInstance();
    ObjectMapper mapper = OsppreObjectMapper.getInstance();
    resp.setContentType(JSON_CONTENT_TYPE);
    resp.getWriter().println(mapper.writeValueAsString(config));
  }

  // Returns the configured default landcover metadata as JSON, printed without a trailing newline
  // like the other default handlers.
  protected void handleGetDefaultLandcoverMetadata(final ServletRequest req,
                                                   final ServletResponse resp) throws IOException {
    LandCoverMetaData defaultLandcover =
            OsppreConfiguration.getInstance().getDefaultLandcoverMetadata();

    resp.setContentType(JSON_CONTENT_TYPE);
    ObjectMapper om = OsppreObjectMapper.getInstance();
    resp.getWriter().print(om.writeValueAsString(defaultLandcover));
  }

  // Returns timeKmzMapping/timeKmzMapping.json from the latest mission package of the lpiID
  // parameter. Lines are joined with no separator, which keeps JSON valid because raw line breaks
  // in JSON can only be whitespace. A missing lpiID gives an empty body, and a missing file raises
  // FileNotFoundException from FileReader.
  public void handleGetLPI(final ServletRequest req,
                           final ServletResponse resp) throws IOException {
    String mpID = checkLpiID(req.getParameter("lpiID"));
    String sLPIJSONContent;

    if (mpID == null) {
      LOGGER.error("No mission package id was specified in the mpid field of the GET request for LPI json data.");
      sLPIJSONContent = "";
    } else {
      // The directory path ends with a separator; new File drops it, and the JSON file name is
      // then resolved inside that directory.
      File lpiDir = new File(FILE_PATH + missionPackageDir + File.separator + mpID + File.separator + baseKMZDirStr
              + storagePlugin.getLatestMPforLPI(mpID) + File.separator
              + "timeKmzMapping" + File.separator);

      String lpiFileName = "timeKmzMapping.json";
      File lpiFile = new File(lpiDir, lpiFileName);

      // Read the file into a buffer
      StringBuilder content = new StringBuilder();

      // try-with-resources closes the reader even if a read fails; the IOException still
      // propagates to service.
      try (BufferedReader br = new BufferedReader(new FileReader(lpiFile));) {

        String sCurrentLine;
        while ((sCurrentLine = br.readLine()) != null) {
          content.append(sCurrentLine);
        }
      }

      sLPIJSONContent = content.toString();
    }

    resp.setContentType(JSON_CONTENT_TYPE);
    resp.getWriter().println(sLPIJSONContent);
  }

  // Sends the legend PNG from LANDCOVER_LEGEND_PATH, decoding and re-encoding it through ImageIO
  // rather than copying bytes.
  protected void handleGetLandcoverLegend(final ServletRequest req,
                                          final ServletResponse resp) {

    try {
      resp.setContentType("image/png");
      OutputStream out = resp.getOutputStream();
      ImageIO.write(ImageIO.read(new File(LANDCOVER_LEGEND_PATH)), "png",
              out);
    } catch (IOException e) {
      LOGGER.error("Error with landcover legend image", e);
      // reset clears headers and any buffered body, so the text error does not follow part of an
      // image; the servlet API throws IllegalStateException from reset once the response is
      // committed.
      resp.reset();
      try {
        resp.setContentType("text/plain");
        resp.getWriter().append("Server Error: ").append(e.getMessage());
      } catch (IOException e1) {
        LOGGER.error("Error writing error:", e);
      }
    }

  }

  // Replies with JSON naming the lpiID and the full latest package directory name, which is the
  // prefix plus the stamp from the storage plugin.
  protected void handleGetLatestMP(final ServletRequest req,
                                   final ServletResponse resp) throws IOException {
    String mpID = checkLpiID(req.getParameter("lpiID"));
    // get the latest mp file for mpID.
    String lastestMPName = storagePlugin.getLatestMPforLPI(mpID);

    resp.setContentType(JSON_CONTENT_TYPE);
    // The JSON text is built by concatenation; with the default prefix the mpID field reads
    // FINDER-KMZs- followed by the stamp.
    resp.getWriter().println("{\"lpiID\": \"" + mpID + "\", " + "\"mpID\": \""
            + baseKMZDirStr + lastestMPName + "\"}");
    LOGGER.debug("Found most recent MP for LPI ID {} : {}", mpID, lastestMPName);
  }

  // Lists the names of the child directories of the offline tile directory as a JSON array; when
  // that directory does not exist the array is [].
  protected void handleGetOfflineTileCacheList(final ServletRequest req, final ServletResponse resp) throws IOException {

    File cacheDir = new File(FILE_PATH + OFFLINE_TILES_DIR_NAME + File.separator);
    List<String> result = new ArrayList<>();
    if (cacheDir.exists()) {
      // Only directories count as tile archives; plain files in the cache directory are left out.
      File[] archives = cacheDir.listFiles(f -> f.isDirectory());
      for (File archive : archives) {
        result.add(archive.getName());
      }
    }
    ObjectMapper om = OsppreObjectMapper.getInstance();
    resp.getWriter().print(om.writeValueAsString(result));
  }

  // Parses each KMZ in the dirSuffix subdirectory of the latest mission package with
  // KmlUtils.parseKMZ and returns all ground overlays as one JSON array. Each KMZ is also unzipped
  // beside itself the first time it is seen. A missing lpiID, a missing directory or a directory
  // without KMZs all yield [].
  protected void handleGetOverlay(final ServletRequest req, final ServletResponse resp,
                                  final String dirSuffix) throws IOException {
    String lpiID = checkLpiID(req.getParameter("lpiID"));
    String overlayJSON;
    if (lpiID == null) {
      LOGGER.error(
              "No lost person instance ID was specified in the lpiID field of the GET request.");
      overlayJSON = "";
    } else {
      File dir = new File(FILE_PATH + missionPackageDir
              + File.separator + lpiID + File.separator + baseKMZDirStr
              + storagePlugin.getLatestMPforLPI(lpiID) + dirSuffix);

      File[] kmzFiles = dir.listFiles((FilenameFilter) (kmzDir, name) -> name
              .toLowerCase().endsWith(".kmz"));

      // listFiles gives null when the directory is missing; an empty array instead skips the loop
      // and produces an empty list.
      if (kmzFiles == null) {
        // we haven't found what we're looking for
        overlayJSON = "";
      } else {
        List<GroundOverlayData> contents = new ArrayList<>();
        for (File kmz : kmzFiles) {
          List<GroundOverlayData> results = KmlUtils
                  .parseKMZ(kmz);
          contents.addAll(results);

          // make sure it's not already unzipped
          File unzippedDir = new File(MetadataUtils.getInstance()
                  .removeFileExtension(kmz.getAbsolutePath()));
          if (!unzippedDir.exists()) {
            LOGGER.debug("Unzipping {}", unzippedDir.getAbsolutePath());
            UnzipUtils.unzip(kmz.getAbsolutePath(),
                    unzippedDir.getAbsolutePath());
          } else {
            LOGGER.trace("{} already exists", unzippedDir.getAbsolutePath());
          }
        }

        // Each overlay serializes itself; joined with commas here and wrapped in brackets below,
        // two overlays A and B become [A,B].
        StringBuilder resultsJSON = new StringBuilder();
        resultsJSON.append(contents.stream().map(GroundOverlayData::toJSON)
                .collect(Collectors.joining(",")));

        overlayJSON = resultsJSON + "";
      }
    }

    resp.setContentType("application/json");
    resp.getWriter().println("[" + overlayJSON + "]");
  }

  // Returns the sample paths KML for the latest mission package. A single .kml already in the
  // Paths-<lpiID> directory is returned directly; otherwise a single .kmz there is unzipped once
  // and its doc.kml returned. generated decides whether finding neither is an error or only an
  // info message; service passes false.
  protected void handleGetPaths(final ServletRequest req,
                                final ServletResponse resp, boolean generated) throws IOException {
    String lpiID = checkLpiID(req.getParameter("lpiID"));
    String pathsKMZName = "";
    if (lpiID == null) {
      LOGGER.error(
              "No lost person instance ID was specified in the lpiID field of the GET request.");
      resp.getWriter()
              .println("<error>" + "No lost person instance ID was "
                      + "specified in the lpiID field of " + "the GET request."
                      + "</error>");
    } else {
      // unzippedDir and dir name the same directory, because checkLpiID returns the lpiID
      // parameter unchanged; unzippedDir is later reassigned to the KMZ's own unzip directory.
      File unzippedDir = new File(FILE_PATH + missionPackageDir
              + File.separator + lpiID + File.separator + baseKMZDirStr
              + storagePlugin.getLatestMPforLPI(lpiID) + File.separator
              + "Paths-" + req.getParameter("lpiID") + File.separator);

      File dir = new File(FILE_PATH + missionPackageDir
              + File.separator + lpiID + File.separator + baseKMZDirStr
              + storagePlugin.getLatestMPforLPI(lpiID) + File.separator
              + "Paths-" + lpiID + File.separator);

      File[] pathsKMLFiles = unzippedDir
              .listFiles((FilenameFilter) (kmlDir, name) -> name.toLowerCase()
                      .endsWith(DOT_KML));

      // Exactly one .kml is required; none or several fall through to the KMZ search.
      if (pathsKMLFiles != null && pathsKMLFiles.length == 1) {
        // We found a valid KML
        pathsKMZName = FileUtils.readFileToString(pathsKMLFiles[0]);
      } else {
        File[] pathsKMZFiles = dir.listFiles((FilenameFilter) (kmzDir,
                                                               name) -> name.toLowerCase().endsWith(".kmz"));
        if (pathsKMZFiles == null || pathsKMZFiles.length != 1) {
          // Both branches return before the XML content type is set.
          if (generated) {
            // we haven't found what we're looking for
            String errorMessage =
                    "Expected to find single KML or KMZ, found "
                            + (pathsKMLFiles == null ? "0" : pathsKMLFiles.length);
            LOGGER.error("{}. Looked for KMLs/KMZs in {}", errorMessage,
                    dir.getAbsolutePath());
            resp.getWriter().println("<error>" + errorMessage + "</error>");
          } else {
            resp.getWriter().println("<info>No paths to display</info>");
          }
          return;
        }

        // We found a valid KML/KMZ
        File kmzFile = new File(pathsKMZFiles[0].getAbsolutePath());
        // make sure it's not already unzipped
        unzippedDir = new File(MetadataUtils.getInstance()
                .removeFileExtension(kmzFile.getAbsolutePath()));
        if (!unzippedDir.exists()) {
          UnzipUtils.unzip(pathsKMZFiles[0].getAbsolutePath(),
                  unzippedDir.getAbsolutePath());
        }
        pathsKMZName = FileUtils.readFileToString(new File(unzippedDir,
                "doc" + DOT_KML));
      }
      resp.setContentType("application/xml");
      resp.getWriter().println(pathsKMZName);
    }

  }

  // Returns the external search plugin's assets as JSON, or an empty line when getInstance gives
  // no plugin.
  protected void handleGetSearchAssets(final ServletRequest req,
                                       final ServletResponse resp) throws IOException {
    ExternalSearchAPIPlugin searchPlugin = ExternalSearchAPIPlugin.getInstance();

    resp.setContentType("application/json");
    if (searchPlugin == null) {
      resp.getWriter().println("");
    } else {
      resp.getWriter().println(searchPlugin.getSearchAssetsAsJSON());
    }
  }

  // Returns the SearchInfo list the storage plugin holds for lpiID as pretty-printed JSON; lpiID
  // must be in UUID text form for UUID.fromString. If loading or serializing throws IOException,
  // the body becomes {}.
  protected void handleGetSearchDetails(final ServletRequest req, final ServletResponse response) {

    // get the LPI ID
    String lpiID = req.getParameter("lpiID");

    PrintWriter resp;
    // The writer is obtained first so the catch below can still reply; if even that fails there is
    // nowhere to write and the method only logs.
    try {
      response.setContentType("application/json");
      resp = response.getWriter();
    } catch (IOException e1) {
      LOGGER.error("Unable to write result", e1);
      return;
    }
    try {
      // return the searches stored for this LPI
      List<SearchInfo> latestLayers = storagePlugin.getSearches(UUID.fromString(lpiID));

      resp.println(OsppreObjectMapper.getInstance().writerWithDefaultPrettyPrinter()
              .writeValueAsString(latestLayers));
    } catch (IOException e) {
      LOGGER.error("Unable to load search information for LPI: " + lpiID, e);
      resp.print("{}");
    }
  }

  // Returns JSON whose searchURL is a URL path built with forward slashes rather than
  // File.separator; for lpiID X and stamp S it is
  // /missionPackages/X/FINDER-KMZs-S/Searches-X/Searches-X/doc.kml with the default prefix.
  protected void handleGetSearchKMLURL(final ServletRequest req, final ServletResponse resp) throws IOException {
    String lpiID = checkLpiID(req.getParameter("lpiID"));
    String mpName = baseKMZDirStr + storagePlugin.getLatestMPforLPI(lpiID);

    String searchURL = "/missionPackages/" + lpiID + "/" + mpName
            + "/Searches-" + lpiID + "/Searches-" + lpiID + "/doc.kml";

    resp.setContentType(JSON_CONTENT_TYPE);
    resp.getWriter().println("{\"searchURL\": \"" + searchURL + "\"}");
  }

  // Returns the searches KML for the latest mission package: a single KMZ in Searches-<lpiID>
  // wins, and its doc.kml is returned after one unzip; otherwise the per-search file
  // searches/Search-<searchID>.kml is read. Both lpiID and searchID are required, and generated is
  // not read.
  protected void handleGetSearchOverlay(final ServletRequest req,
                                        final ServletResponse resp, boolean generated) throws IOException {

    String lpiID = checkLpiID(req.getParameter("lpiID"));
    String searchID = req.getParameter("searchID");
    if (lpiID == null || searchID == null) {
      LOGGER.error(
              "No lost person instance ID or search ID was specified in the header fields of the GET request.");
      resp.getWriter().println("<error>"
              + "No lost person instance ID or search ID was specified in "
              + "the header fields of the GET request." + "</error>");
    } else {

      String searchesDir = FILE_PATH + missionPackageDir
              + File.separator + lpiID + File.separator + baseKMZDirStr
              + storagePlugin.getLatestMPforLPI(lpiID) + File.separator
              + "searches" + File.separator;

      File kmzDir = new File(FILE_PATH + missionPackageDir
              + File.separator + lpiID + File.separator + baseKMZDirStr
              + storagePlugin.getLatestMPforLPI(lpiID) + File.separator
              + "Searches-" + lpiID + File.separator);

      File[] kmzFiles = kmzDir.listFiles((FilenameFilter) (kmzDir1, name) -> name
              .toLowerCase().endsWith(".kmz"));
      String searchAssetsKML;

      // No KMZ, several KMZs, or a missing directory fall back to the per-search KML file.
      if (kmzFiles == null || kmzFiles.length != 1) {

        String searchKMLfilename = searchesDir + "Search-" + searchID + DOT_KML;

        // we haven't found what we're looking for
        StringBuilder contentBuilder = new StringBuilder();
        // resolveInside requires the file name built from searchID to be a direct child of
        // searchesDir, so a searchID holding a separator or .. raises FileNotFoundException and
        // gets the error reply from the catch below. The file is read as UTF-8 and its lines are
        // rejoined with newlines.
        try (Stream<String> stream = Files.lines(
                resolveInside(searchesDir, "Search-" + searchID + DOT_KML),
                StandardCharsets.UTF_8)) {
          stream.forEach(s -> {
            contentBuilder.append(s);
            contentBuilder.append("\n");
          });
        } catch (IOException e) {
          String errorMessage = "Error parsing kml from" + searchKMLfilename;
          LOGGER.error(errorMessage, e, searchKMLfilename);
          resp.getWriter().println("<error>" + errorMessage + "</error>");
          return;
        }
        searchAssetsKML = contentBuilder.toString();

      } else {

        // We found a valid KML/KMZ
        File kmzFile = new File(kmzFiles[0].getAbsolutePath());
        // make sure it's not already unzipped
        File unzippedDir = new File(MetadataUtils.getInstance()
                .removeFileExtension(kmzFile.getAbsolutePath()));
        if (!unzippedDir.exists()) {
          UnzipUtils.unzip(kmzFiles[0].getAbsolutePath(),
                  unzippedDir.getAbsolutePath());
        }

        searchAssetsKML = FileUtils.readFileToString(new File(unzippedDir,
                "doc" + DOT_KML));
      }
      resp.setContentType("application/xml");
      resp.getWriter().println(searchAssetsKML);
    }

  }

  // Lists every entry name in the mission package directory as a JSON array of quoted strings.
  protected void handleListOverlays(final ServletRequest req,
                                    final ServletResponse resp) throws IOException {
    List<String> groundOverlaysDirsList = Arrays.asList(new File(FILE_PATH
            + missionPackageDir + File.separator).list());

    // List.toString adds brackets and separates items with a comma and a space, so names a and b
    // become ["a", "b"].
    String jsonArray = groundOverlaysDirsList.stream().map(dirName -> {
      return "\"" + dirName + "\"";
    }).collect(Collectors.toList()).toString();

    resp.getWriter().println(jsonArray);
  }

  // Copies the bundled /web/ resources to ./web/ before requests are served, so the handlers find
  // them under FILE_PATH.
  public void init(final ServletConfig servletConfig) throws ServletException {
    try {
      extract("/web/", "./web/");
    } catch (IOException e) {
      throw new ServletException("Unable to extract files to file system");
    }
  }

  // Nothing is prepared here; setup happens in configure and init.
  @Override
  public void initialize() throws RogerInstantiationException {

  }

  // Dispatches on the action parameter. The overlay actions pass a directory suffix built from the
  // raw lpiID parameter, such as /Trails-<lpiID>/, but the handler checks lpiID first, so a
  // rejected value fails before the suffix is used. A missing or unknown action is only logged,
  // and the empty response is still flushed.
  public void service(final ServletRequest req, final ServletResponse res)
          throws ServletException, IOException {
    String action = req.getParameter("action");

    if (action == null) {
      LOGGER.error("No action specified");
    } else {
      switch (action) {
        case "getLKP":
          handleGetLKP(req, res, File.separator + "LKP-" + req.getParameter("lpiID") + File.separator);
          break;
        case "getOverlay":
          // getOverlay reads the SearchScenario subdirectory through handleGetHeatmapOverlay.
          handleGetHeatmapOverlay(req, res);
          break;
        case "getLandcoverOverlay":
          handleGetOverlay(req, res, File.separator + "Landcover-" + req.getParameter("lpiID") + File.separator);
          break;
        case "getRoadsTrailsOverlay":
          handleGetOverlay(req, res, File.separator + "Trails-" + req.getParameter("lpiID") + File.separator);
          break;
        case "getElevationOverlay":
          handleGetOverlay(req, res, File.separator + "Elevation-" + req.getParameter("lpiID") + File.separator);
          break;
        case "getSamplePathsOverlay": {
          handleGetPaths(req, res, false);
          break;
        }
        case "getLandcoverLegend":
          handleGetLandcoverLegend(req, res);
          break;
        case "getSearchDetails":
          handleGetSearchDetails(req, res);
          break;
        case "getSearchOverlay":
          handleGetSearchOverlay(req, res, false);

          break;
        case "getLatestMP":
          handleGetLatestMP(req, res);
          break;
        case "getDefaultSearchParams":
          handleGetDefaultSearchParams(req, res);
          break;
        case "getDefaultWanderingParams":
          handleGetDefaultWanderingParams(req, res);
          break;
        case "getDefaultLPP":
          handleGetDefaultLpp(req, res);
          break;
        case "getDefaultLandcover":
          handleGetDefaultLandcoverMetadata(req, res);
          break;
        case "getDefaultGoalOrientedParams":
          handleGetDefaultGoalOrientedParams(req, res);
          break;
        case "getOfflineTileCacheList":
          handleGetOfflineTileCacheList(req, res);
          break;
        case "getConfig":
          handleGetConfig(req, res);
          break;
        case "handleGetSearchAssets":
          handleGetSearchAssets(req, res);
          break;
        case "listOverlays":
          handleListOverlays(req, res);
          break;
        case "handleGetAreaBoundingKMLs":
          handleGetAreaBoundingKMLs(req, res);
          break;
        case "handleGetLPI":
          handleGetLPI(req, res);
          break;
        case "getMotionModelAttrs":
          handleGetMotionModelAttrs(req, res);
          break;
        case "getMotionGeospatialInputAttrs":
          handleGetMotionGeospatialInputAttrs(req, res);
          break;

        case "getPluggableMotionModelNames":
          handleGetPluggableMotionModelNames(req, res);
          break;
        case "getPluggableMotionModels":
          handleGetPluggableMotionModels(req, res);
          break;

        default:
          LOGGER.error("Unhandled action: " + action);
          break;
      }
    }
    // Flushing commits whatever the handler wrote, including the empty reply for a missing or
    // unknown action.
    res.flushBuffer();
  }

  public void destroy() {
  }

  // Fixed URL paths reported to the framework; getFilesBaseDirectory pairs FILE_PATH with the file
  // URL pattern from getFilesURLPath.
  @Override
  public String getBaseURLPath() {
    return "/webmap/";
  }

  @Override
  public Set<AttributeDescription> getConfigurationAttributes() {
    return CONFIG_ATTRS;
  }

  public ServletConfig getServletConfig() {
    return null;
  }

  @Override
  public String getFilesBaseDirectory() {
    return FILE_PATH;
  }

  @Override
  public String getFilesURLPath() {
    return "/webmap/landsar/*";
  }

  public String getServletInfo() {
    return "WebMapUIPlugin Servlet";
  }

  @Override
  public String getServletURLPath() {
    return "/webmap/servlet/";
  }

  // Overlay handler for the SearchScenario subdirectory of the latest mission package; the fixed
  // suffix does not depend on lpiID.
  protected void handleGetHeatmapOverlay(final ServletRequest req,
                                         final ServletResponse resp) throws IOException {
    handleGetOverlay(req, resp, File.separator + "SearchScenario" + File.separator);
  }

}
