/*
 * Turns one computed lost-person instance into a package of files under external storage, in the
 * folder named after its id, and then hands those files to the map for import. buildPackage drives
 * everything. It spaces the time steps with buildTimeSteps and renders one distribution KMZ per
 * step through a ScenarioKMLDrawer. It writes each drawer item as a KMZ or as KML files, and in
 * maritime mode writes one currents KMZ per current time. Then it writes the JSON side files,
 * records the instance in LostPersonInstanceState, tells EUDImportCoordinator which names to
 * expect and starts the imports. Asset bytes are cached on the shared instance across calls and
 * lent to each drawer.
 */
package talvator.OSPPRE;

import android.content.Context;
import android.os.Environment;
import android.view.View;

import atak.core.le;

import com.galdetix.android.landsar.state.EUDImportCoordinator;
import com.galdetix.android.landsar.state.SettingsManager;
import com.galdetix.android.landsar.utils.AssetUtil;
import com.galdetix.android.landsar.utils.LostPersonInstanceInfo;
import com.galdetix.android.landsar.utils.LostPersonInstanceState;
import com.galdetix.android.maps.MapView;
import com.galdetix.coremap.log.Log;
import com.bbn.landsar.geospatial.AbstractTimeBasedVectorData;
import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.motionmodel.MaritimeMotionModelPlugin;
import com.bbn.landsar.search.LandsarSearch;
import com.bbn.landsar.utils.StatusUpdateMessage;
import com.bbn.roger.osppre.core_interface.OsppreConfiguration;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.briletec.osppre.api.LostPersonInfo;
import com.briletec.osppre.api.LostPersonInstance;
import com.briletec.osppre.api.OsppreObjectMapper;
import com.briletec.osppre.graphics.KMLUtilities;
import com.briletec.osppre.graphics.OceanCurrentDataSet;
import com.briletec.osppre.graphics.ScenarioKMLDrawer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LostPersonPackager {

    private static final String TAG = "talvator.OSPPRE.fC";

    public static final String KMZ_EXTENSION = ".kmz";
    public static final String KML_EXTENSION = ".kml";

    /**
     * Equals 3,600,000 ms. It is only used to log the duration in whole hours.
     */
    public static final long ONE_HOUR_MILLIS = 60L * 60L * 1000L;

    public static final String CURRENTS_ITEM = "Currents";

    /**
     * Appears only in the error message. The currents file path itself is built from rootDir,
     * "currents" and "currents.json" separately.
     */
    public static final String CURRENTS_JSON_PATH = "currents/currents.json";

    public static final String TIME_KMZ_MAPPING_JSON_NAME = "timeKmzMapping.json";
    public static final String SEARCHES_JSON_NAME = "searches.json";
    public static final String LOST_PERSON_INSTANCES_JSON_NAME = "lostPersonInstances.json";
    public static final String JSON_MIME_TYPE = "application/json";

    /**
     * Created lazily by getInstance. Every later call returns the same object, so maxKmzCount and
     * the asset cache carry over between packages.
     */
    static LostPersonPackager instance;
    /**
     * Passed to every ScenarioKMLDrawer as its sample count.
     */
    private static final Integer DEFAULT_SAMPLE_COUNT = 100;
    /**
     * Upper bound on the number of distribution KMZs per package. buildTimeSteps keeps one slot of
     * it in reserve, and the setter replaces it for later packages.
     */
    private int maxKmzCount = 14;

    public void setMaxKmzCount(int maxNumProbDist) {
        this.maxKmzCount = maxNumProbDist;
    }

    private int sampleCount = DEFAULT_SAMPLE_COUNT;

    /**
     * Cache of asset bytes keyed by asset path, such as "directions/<name>.png". It is handed to
     * each drawer and filled lazily by addDirectionIcons.
     */
    private Map<String, byte[]> assetBytes = new HashMap<>();

    public static LostPersonPackager getInstance() {
        if (instance == null) {
            instance = new LostPersonPackager();
        }
        return instance;
    }

    /**
     * Drawer items written once per package, not once per time step. They come from a HashSet, so
     * their order in buildPackage is unspecified.
     */
    private final HashSet<String> kmzItems;
    private final ObjectMapper jsonMapper;

    private LostPersonPackager() {
        this.kmzItems = new HashSet<>(Arrays.asList(ScenarioKMLDrawer.PER_SCENARIO_KMZ_ITEMS));
        Log.d(TAG, "KMZ Items (one per mission package): " + this.kmzItems);
        this.jsonMapper = OsppreObjectMapper.getInstance();
    }

    /**
     * Returns the times from startTime up to and including arrivalCalc. Below the limit the
     * interval is kept, so 13 h at 1 h gives 13 requested (under 14) and 14 steps, 0 to 13 h. The
     * interval must be positive, which buildPackage checks before calling.
     */
    public List<Long> buildTimeSteps(long startTime, long arrivalCalc, long duration, long interval) {
        List<Long> times = new ArrayList<>();
        long input_kmzCount = (duration / interval);
        long output_kmzCount = input_kmzCount;
        if(input_kmzCount >= maxKmzCount) {
            output_kmzCount = maxKmzCount - 1;
            // When the requested count reaches maxKmzCount, the interval grows by a whole factor
            // so the inclusive loop below yields at most maxKmzCount steps. One slot is held back
            // because the loop also emits the end time. For example, 48 h at 1 h gives 48
            // requested, 13 allowed and a factor of ceil(48/13) = 4, so steps at 0, 4, …, 48 h
            // make 13 KMZs.
            double newIntervalScale = Math.ceil(1.0 * input_kmzCount / output_kmzCount);
            interval *= (int) newIntervalScale;
            Log.i(TAG, "Requested " + input_kmzCount + " KMZs, which is over the maximum allowed (" + maxKmzCount + "). Using larger interval, " + interval + ", to create the max number of KMZs.");
        }
        for (long t = startTime; t <= arrivalCalc; t+=interval){
            times.add(t);
        }
        return times;
    }

    /**
     * Stores the icon under its file name for the drawer. If loading fails, the error is logged
     * and the key maps to null.
     */
    public void loadRendezvousIcon(Context pluginCtx) {
        byte[] rpData = null;
        try {
            rpData = AssetUtil.loadAsset(pluginCtx, "RendezvousPointPlacemarkIcon.png");
        } catch (IOException e) {
            Log.e(TAG, "IOException loading Rendezvous from Assets", e);
        }
        this.assetBytes.put("RendezvousPointPlacemarkIcon.png", rpData);
    }

    /**
     * Writes each current-direction icon as a root-level entry of zipOut, named by its lowercased
     * direction, such as "<direction>.png". Icons are read from assets only the first time and
     * then served from assetBytes, since this runs once per currents KMZ. A load failure
     * propagates as IOException, while a write failure is logged and the loop goes on.
     */
    public void addDirectionIcons(ZipOutputStream zipOut, Context pluginCtx) throws IOException {
        String prefix = "directions" + File.separator;
        for (String direction : OceanCurrentDataSet.directions) {
            final String fileName = direction.toLowerCase() + ".png";
            String qualifiedName = prefix + fileName;
            if (!this.assetBytes.containsKey(qualifiedName)) {
                byte[] assetArray = AssetUtil.loadAsset(pluginCtx, qualifiedName);
                this.assetBytes.put(qualifiedName, assetArray);
            }
            final byte[] iconData = this.assetBytes.get(qualifiedName);
            try {
                ZipEntry zipEntry = new ZipEntry(fileName);
                zipOut.putNextEntry(zipEntry);
                zipOut.write(iconData);
                zipOut.closeEntry();
            } catch (IOException e) {
                Log.e(TAG, "error adding image to KMZ", e);
            }
        }
    }

    /**
     * Reports step 5, writes every file into rootDir, then reports step 6 and starts the imports.
     * An invalid interval returns early, leaving no files and no final step.
     */
    public void buildPackage(OsppreConfiguration config, LostPersonInstance lostPersonI,
                             RequestMessageHandler<?> msgHandler,
                             StatusUpdateMessage originalMessage, AreaData areaData, Context pluginCtx) {

        // When set, the IntelReports item is written under the name "LKP" instead of its item
        // name.
        boolean useSARTerms = config.getUseSARTerms();
        UUID lostPersonId = lostPersonI.getId();
        Log.d(TAG, "creating zip for LPI " + lostPersonId);
        String fileName = lostPersonId.toString();
        long startTime = lostPersonI.getStartTime();
        long intervalMillisec = lostPersonI.getIntervalMillisec();

        // The end of the timeline comes from the multi-scenario state, and duration is measured
        // from the instance start time to that end.
        long calcEndTime = lostPersonI.getMultiScenarioState().calcEndTime();
        long duration = calcEndTime - startTime;
        Log.d(TAG, "Duration: " + (duration / ONE_HOUR_MILLIS) + " hours ( " + duration + " ms), Interval: " + intervalMillisec + " hours ");
        Log.d(TAG, "start+duration: " + (startTime + duration) + "ms");
        Log.d(TAG, "End time:       " + calcEndTime + "ms");

        StatusReporter.reportStep(msgHandler, "Step 5 of 6: Generating KML and KMZ Files", originalMessage);
        // Checked before buildTimeSteps, which divides by the interval and advances its loop by
        // it.
        if (intervalMillisec <= 0) {
            Log.e(TAG, "Invalid Interval for KMZs: " + intervalMillisec);
            return;
        }
        List<Long> times = buildTimeSteps(startTime, calcEndTime, duration, intervalMillisec);
        Log.d(TAG, "Creating timeline with " + times.size() + " KMZs");

        // One directory per lost-person id, e.g. .../datapackage/files/<id>. All later paths are
        // relative to it.
        String directory = Environment.getExternalStorageDirectory() + "/atak/tools/datapackage/files/" + lostPersonId;

        File rootDir = new File(directory);
        rootDir.mkdirs();

        ScenarioKMLDrawer drawer = new ScenarioKMLDrawer(OsppreConfiguration.getInstance().getAreaDataManager(),
                lostPersonI, sampleCount, false,
                OsppreConfiguration.getInstance().getStrictResolution(),
                OsppreConfiguration.getInstance().getResolution());
        drawer.setAndroidAssetResource(this.assetBytes);
        Log.d(TAG, "instantiated kmlDrawer");

        String filename;

        Set<File> itemKmlFiles;
        Set<File> itemKmzFiles;
        Set<String> kmzFilesForPackage = new HashSet<>();
        filename = rootDir + File.separator + "SearchScenario";
        File tempDir = new File(filename);
        tempDir.mkdirs();
        // Index 0 holds the serialized metadata and stays null if serialization fails. Index 1
        // gets the time-to-file CSV after all steps are drawn.
        String[] lpiAndTimemapping = new String[2];
        LostPersonInfo lpi = lostPersonI.getMetadata();
        String jsonLPI;
        try {
            jsonLPI = this.jsonMapper.writeValueAsString(lpi);
            lpiAndTimemapping[0] = jsonLPI;
        } catch (JsonProcessingException e) {
            Log.e(TAG, "Error serializing lostPerson metadata ", e);
        }
        StringBuilder timeToFileBuilder = new StringBuilder();
        itemKmlFiles = new HashSet<>();
        itemKmzFiles = new HashSet<>();
        Log.d(TAG, "Writing time KMLs");
        int k = 0;

        // Each time step is drawn into memory first and then written to
        // rootDir/SearchScenario/distribution<k>-<id>.kmz. For example, k = 0 gives
        // "SearchScenario/distribution0-<id>.kmz" in the import set.
        for (long time : times) {
            String fileNameIndexed = "SearchScenario/distribution";
            fileNameIndexed += k;
            // Create in-memory content of the KMZ.
            ByteArrayOutputStream innerKmzBytes = new ByteArrayOutputStream();
            drawer.writeKMLFileForTime("SearchScenario",
                    innerKmzBytes, time, intervalMillisec);
            String distKmzKMZName = (fileNameIndexed + "-" + fileName + KMZ_EXTENSION);

            kmzFilesForPackage.add(distKmzKMZName);

            String finalName = rootDir + File.separator + distKmzKMZName;
            File outerKmzFile = new File(finalName);
            try {
                // A failure here is only logged. The FileOutputStream below still tries to create
                // and write the file.
                outerKmzFile.createNewFile();
            } catch (IOException e) {
                Log.e(TAG, "IOException creating kmz file", e);
            }

            try (FileOutputStream fos = new FileOutputStream(outerKmzFile)) {
                fos.write(innerKmzBytes.toByteArray());
            } catch (IOException e) {
                Log.e(TAG, "IOException writing kmz to temp file", e);
            }

            // Added for import regardless of whether the write succeeded.
            itemKmzFiles.add(outerKmzFile);
            // The CSV line drops the SearchScenario/ prefix, e.g. "<time
            // string>,distribution0-<id>.kmz" followed by a newline.
            fileNameIndexed = "distribution";
            fileNameIndexed += (k) + "-" + fileName + KMZ_EXTENSION;

            // record the timestamp of each distribution KMZ and its file name
            String timeString = KMLUtilities.formTimeString(time, lostPersonI.getTimezone());
            timeToFileBuilder.append(timeString);
            timeToFileBuilder.append(',');
            timeToFileBuilder.append(fileNameIndexed);
            timeToFileBuilder.append("\n");
            k++;
        }

        Log.d(TAG, "finished creating distributions for times");
        //Check the mode of travel
        boolean useOSPPREserver = (boolean) SettingsManager.getInstance().getBooleanProperty("useOSPPREServer", false);
        // Maritime mode holds only when the plugin registered for the instance's model is a
        // MaritimeMotionModelPlugin. A model with no plugin yields null, which is not an instance,
        // so it is not maritime.
        boolean maritimeMode = OsppreManagerPlugin.getInstance(pluginCtx).getMotionModelPlugins().get(lpi.getTheModel()) instanceof MaritimeMotionModelPlugin;
        List<String> kmlSuccessStrings;
        String filePath = null;
        String currentsJson = null;
        try {
            // Any IOException not caught inside this loop, such as one from createNewFile, skips
            // every remaining item and resumes at the JSON files.
            for (String item : kmzItems) {
                // Outside maritime mode the Currents item falls through to the generic branch and
                // is drawn like any other item.
                if (item.equals(CURRENTS_ITEM) && maritimeMode) {
                    Log.d(TAG, "Writing current KMLs");
                    AbstractTimeBasedVectorData currentData = areaData.getCurrentData();
                    // Without current data, no currents KMZ or currents.json is written, and
                    // currentsJson stays null for the instance info.
                    if (currentData == null) {
                        continue;
                    }
                    OceanCurrentDataSet cDataSet = ((OceanCurrentDataSet) currentData);
                    Map<Long, String> timesToFileMap = new HashMap<>();
                    // Maps each current time to KML text. Each one becomes its own in-memory KMZ
                    // holding the direction icons plus a doc.kml entry.
                    Map<Long ,String> timesToKMZFile = cDataSet.getKML(lostPersonI.getTimezone());
                    int i = 0;
                    for (Map.Entry<Long, String> cEntry :
                            timesToKMZFile.entrySet()) {
                        long t = cEntry.getKey();
                        String cKMZContent = cEntry.getValue();
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        ZipOutputStream zos = new ZipOutputStream(baos);

                        addDirectionIcons(zos, pluginCtx);

                        try {
                            ZipEntry entry = new ZipEntry("doc.kml");
                            zos.putNextEntry(entry);
                            zos.write(cKMZContent.getBytes(StandardCharsets.UTF_8));
                            zos.closeEntry();
                        } catch (IOException e) {
                            Log.e(TAG, "Could not close Zip output entry", e);
                        }
                        try {
                            zos.close();
                        } catch (IOException e) {
                            Log.e(TAG, "Could not close Zip output", e);
                        }

                        // Gives names like "Currents-<id>currents0.kmz". The lowercase "currents"
                        // in it is what the import loop matches on.
                        String fileNameIndexed = CURRENTS_ITEM + "-" + lostPersonId + "currents" + i + KMZ_EXTENSION;
                        kmzFilesForPackage.add(fileNameIndexed);

                        File outFile = new File(rootDir + File.separator + fileNameIndexed);
                        try(FileOutputStream fos = new FileOutputStream(outFile)) {
                            fos.write(baos.toByteArray());
                            itemKmzFiles.add(outFile);
                            // The time is mapped only after a successful write, so currents.json
                            // lists only files that exist.
                            timesToFileMap.put(t, fileNameIndexed);
                        } catch (IOException e) {
                            Log.e(TAG, "IOException writing kmz to file", e);
                        }
                        i++;
                    }

                    try {
                        File dirPath = new File(rootDir, "currents");
                        dirPath.mkdirs();
                        File currentJSONFile = new File(dirPath, "currents.json");
                        // The same map is kept as a string for LostPersonInstanceInfo and written
                        // to currents/currents.json.
                        currentsJson = this.jsonMapper.writeValueAsString(timesToFileMap);
                        this.jsonMapper.writeValue(currentJSONFile, timesToFileMap);
                    } catch (IOException e) {
                        Log.e(TAG, "Error writing " + CURRENTS_JSON_PATH, e);
                    }
                } else if (maritimeMode && (item.equals("Elevation") || item.equals("Landcover")))
                {
                    // no elevation or landcover KMZs in maritime mode
                    continue;
                } else {
                    Log.d(TAG, "Creating item " + item);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // A null result means the drawer wrote a KMZ into baos. Otherwise it returns
                    // KML document strings, and baos is ignored.
                    kmlSuccessStrings = drawer.writeKMLorKMZFile(item, baos);
                    if (kmlSuccessStrings == null) {
                        //create KMZ
                        byte[] data = baos.toByteArray();
                        // An empty KMZ is skipped entirely: it is not named, written or imported.
                        if (data.length == 0) {
                            continue;
                        }
                        String KMZName;
                        if (useSARTerms && "IntelReports".equals(item)) {
                            KMZName = "LKP" + "-" + fileName + KMZ_EXTENSION;
                        } else {
                            KMZName = item + "-" + fileName + KMZ_EXTENSION;
                        }

                        kmzFilesForPackage.add(KMZName);

                        //put the KMZ in a file in the file system
                        String kmlFileDir = rootDir + "/" + stripExtension(KMZName);
                        File kmlDir = new File(kmlFileDir);
                        kmlDir.mkdirs();
                        filePath = kmlDir.getPath() + File.separator + KMZName;

                        File kmzFile = new File(filePath);
                        kmzFile.createNewFile();

                        try (FileOutputStream fos = new FileOutputStream(kmzFile)) {
                            fos.write(data);
                        } catch (IOException e) {
                            Log.e(TAG, "IOException writing kmz to temp file", e);
                        }
                        itemKmzFiles.add(kmzFile);
                    } else {
                        //create KML files and add them to the import list
                        int searchKMLCounter = 0;
                        // Empty KML strings are skipped before the counter advances. This pairs
                        // the n-th non-empty Searches string with the n-th search in the instance.
                        for (String kmlContentString : kmlSuccessStrings) {
                            if (kmlContentString.getBytes().length == 0) {
                                continue;
                            }
                            String KMLName;
                            if (item.equals("Searches")) {
                                LandsarSearch search = lostPersonI.getMultiScenarioState().getSearches().get(searchKMLCounter);
                                KMLName = "searches" + File.separator + "Search-" + search.getSearchId() + KML_EXTENSION;
                            }
                            else if ("IntelReports".equals(item)) {
                                    if (useSARTerms) {
                                        KMLName = "LKP" + "-" + fileName + KML_EXTENSION;
                                    } else {
                                        KMLName = item + "-" + fileName + KML_EXTENSION;
                                    }
                                }
                            else {
                                KMLName = item + "-" + fileName + KML_EXTENSION;
                            }
                            kmzFilesForPackage.add(KMLName);

                            //put the KML in a file in the file system
                            searchKMLCounter++;
                            // Search names contain a folder, so "searches/Search-7.kml" gives
                            // rootDir/searches/Search-7/searches/Search-7.kml. The
                            // getParentFile().mkdirs() below creates that inner searches folder.
                            String kmlFileDir = rootDir + "/" + stripExtension(KMLName);
                            File kmlDir = new File(kmlFileDir);
                            kmlDir.mkdirs();
                            filePath = kmlDir.getPath() + File.separator + KMLName;

                            File file = new File(filePath);
                            file.getParentFile().mkdirs();
                            file.createNewFile();
                            try (FileOutputStream fos = new FileOutputStream(file)) {
                                fos.write(kmlContentString.getBytes());
                            } catch (IOException e) {
                                Log.e(TAG, "IOException writing kml to temp file", e);
                            }
                            itemKmlFiles.add(file);

                        }
                    }
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "Error making KMZ", e);
        }

        lpiAndTimemapping[1] = timeToFileBuilder.toString();

        JsonPayload metadataNode = null;
        Log.d(TAG, "Writing lpiAndTimemapping as a JSON string...");
        try {
            // Serializes the two-element array as a JSON array of strings. The payload carries the
            // file name, MIME type and the id as its tag.
            jsonLPI = this.jsonMapper.writeValueAsString(lpiAndTimemapping);
            String nodeTag = lostPersonId.toString();
            metadataNode = new JsonPayload(TIME_KMZ_MAPPING_JSON_NAME, jsonLPI, JSON_MIME_TYPE, nodeTag);
            // Written to rootDir/timeKmzMapping/timeKmzMapping.json.
            String outDir = rootDir + "/" + stripExtension(TIME_KMZ_MAPPING_JSON_NAME);
            File jsonKMLDir = new File(outDir);
            jsonKMLDir.mkdirs();
            filePath = jsonKMLDir.getPath() + "/" + TIME_KMZ_MAPPING_JSON_NAME;
            File kmzFile = new File(filePath);
            kmzFile.createNewFile();
            try (FileOutputStream fos = new FileOutputStream(kmzFile)) {
                fos.write(metadataNode.getContent().getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                Log.e(TAG, "IOException writing search file", e);
            }
        } catch (IOException e) {
            Log.e(TAG, "Error creating JSON Metadata: ", e);
        }

        Log.d(TAG, "Adding all LPIs as a JSON string...");
        // Written to rootDir/lostPersonInstances/lostPersonInstances.json.
        String LPIoutDir = rootDir + "/" + stripExtension(LOST_PERSON_INSTANCES_JSON_NAME);
        File LPIDir = new File(LPIoutDir);
        LPIDir.mkdirs();
        filePath = LPIDir.getPath() + "/" + LOST_PERSON_INSTANCES_JSON_NAME;
        File lpiJsonFile = new File(filePath);
        try {
            lpiJsonFile.createNewFile();
        } catch (IOException e) {
            // Unlike the other file errors, this one is rethrown. It ends buildPackage before the
            // instance is registered or any import starts.
            throw new RuntimeException(e);
        }

        try (FileOutputStream fos = new FileOutputStream(lpiJsonFile)) {
            // Writes the same two-element JSON array that went into the time mapping file.
            fos.write(metadataNode.getContent().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e(TAG, "IOException writing search file", e);
        }

        Log.d(TAG, "Adding searches json file...");
        String searchesJson;
        File jsonLPISearchFile = null;
        JsonPayload lpisearches;
        try {
            // Fetches the stored searches for this id as JSON and writes them to
            // rootDir/searches/searches.json, beside the per-search KML folders.
            searchesJson = LostPersonStore.getInstance(null).getSearchesJson(lostPersonId);
            String jsonOutDir = rootDir.getAbsolutePath() + "/searches/";
            File JSONDirFile = new File(jsonOutDir);
            JSONDirFile.mkdirs();

            fileName = lostPersonId.toString();
            lpisearches = new JsonPayload("searches/" + SEARCHES_JSON_NAME, searchesJson, JSON_MIME_TYPE, fileName);

            filePath = rootDir.getAbsolutePath() + "/searches/" + SEARCHES_JSON_NAME;

            jsonLPISearchFile = new File(filePath);

            jsonLPISearchFile.createNewFile();

            try (FileOutputStream fos = new FileOutputStream(jsonLPISearchFile)) {
                byte[] jsonBytes = lpisearches.getContent().getBytes();
                fos.write(jsonBytes);
            } catch (IOException e) {
                Log.e(TAG, "IOException writing search file", e);
            }

        } catch (IOException e) {
            Log.e(TAG, "Error generating searches json for LPI: " + lostPersonId, e);
        }

        // The final step is reported before the instance is registered and the imports begin.
        StatusReporter.reportFinalStep(msgHandler, "Step 6 of 6: Opening Package", originalMessage);
        long startTimeOfPackage = lostPersonI.getStartTime();
        String jsonSearchFilePath = jsonLPISearchFile.getAbsolutePath();
        String jsonLPIFilePath = lpiJsonFile.getAbsolutePath();
        // Records the metadata, start time, time-to-file CSV, both JSON paths and the currents
        // JSON. The currents JSON is null when no currents were written.
        LostPersonInstanceInfo lpii = new LostPersonInstanceInfo(lpi, startTimeOfPackage, lpiAndTimemapping[1], jsonSearchFilePath, jsonLPIFilePath, currentsJson);
                LostPersonInstanceState.getState().addInstance(lpii);

        // The expected relative names are registered before any import is started.
        EUDImportCoordinator.getInstance().setImport(lostPersonId, kmzFilesForPackage);
        for (File file : itemKmzFiles) {
            // Files are split by name. Names starting with MovementModelInfo or IntelReports, or
            // containing "currents", go to the importer on the else branch, and all others to this
            // one. A KMZ renamed to "LKP-<id>.kmz" therefore takes this branch.
            if (!file.getName().startsWith("MovementModelInfo") && !file.getName().startsWith("IntelReports") && !file.getName().contains(CURRENTS_ITEM.toLowerCase())) {
                new atak.core.ku(((View) MapView.getMapView()).getContext(), false, true, false).beginImport(file);
            } else {
                new le(((View) MapView.getMapView()).getContext(), false, true, false, false).beginImport(file);
            }
        }
        // Every KML file goes through the same importer with the same flags.
        for (File file : itemKmlFiles) {
            new atak.core.lc(((View) MapView.getMapView()).getContext(), false, true, false).beginImport(file);
        }
    }

    /**
     * Returns the name up to its last dot: "Landcover-<id>.kmz" gives "Landcover-<id>", and
     * "searches/Search-7.kml" gives "searches/Search-7". Every caller passes a name with an
     * extension, since with no dot the index is -1 and substring throws.
     */
    private String stripExtension(String fileName) {
        return fileName.substring(0, fileName.lastIndexOf('.'));
    }

}
