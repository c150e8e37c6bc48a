package com.galdetix.android.landsar.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import talvator.OSPPRE.MissionPackageRemover;
import talvator.OSPPRE.LostPersonStore;

import com.galdetix.android.landsar.utils.layers.GrgLayerManager;
import com.galdetix.android.landsar.utils.layers.VectorLayerManager;
import com.galdetix.android.missionpackage.file.MissionPackageBuilder;
import com.galdetix.android.missionpackage.file.MissionPackageManifest;
import com.galdetix.coremap.log.Log;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.util.DefaultPrettyPrinter;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.briletec.osppre.api.LostPersonInfo;
import com.briletec.osppre.api.OsppreObjectMapper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This singleton class keeps track of the various lost person instances that
 * have been loaded, deleted, and edited over the lifespan of the ATAK app.
 */
public class LostPersonInstanceState {

    private static final String TAG = LostPersonInstanceState.class.getSimpleName();

    public static final String OSPPRE_STATE_FILE_NAME = "com.galdetix.android.landsar-state.json";

    private final Map<UUID, LostPersonInstanceInfo> uuidToLostPersonInfo = new ConcurrentHashMap<>();
    // Each recorded search ID with the instance that was current when it was recorded.
    private Map<UUID, UUID> searchIDs = new HashMap<>();
    private UUID currentInstance;
    private UUID candidateInstance;
    private boolean inTestMode = false;

    private WeakReference<Context> context;

    private final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss", Locale.getDefault());
    private final ObjectMapper mapper;

    private static LostPersonInstanceState INSTANCE;

    public interface ArchiveCallback {
        void complete(boolean successed);
    }

    public static void deleteLPIMissionPackage(String lpiId) {
        // Three locations are removed for an id: the files folder, the package folder of the same
        // name and the "<id>.zip" beside it. For id "abc" that is files/abc, datapackage/abc and
        // datapackage/abc.zip.
        final String DATA_PACAKGE_FILES_LOCATION = Environment.getExternalStorageDirectory() + "/atak/tools/datapackage/files/";
        final String DATA_PACAKGE_LOCATION = Environment.getExternalStorageDirectory() + "/atak/tools/datapackage/";

        File missionFiles = NewFileFactory.newFile(DATA_PACAKGE_FILES_LOCATION + lpiId);
        FileUtility.deleteDirectories(missionFiles);

        File missionDir = NewFileFactory.newFile(DATA_PACAKGE_LOCATION + lpiId);
        FileUtility.deleteDirectories(missionDir);

        File missionZip = NewFileFactory.newFile(DATA_PACAKGE_LOCATION + lpiId + ".zip");
        missionZip.delete();
    }

    /**
     * Get an existing state singleton, or create a new one if that singleton
     * doesn't exist yet. This method is not synchronized, so concurrent first
     * calls may create more than one instance.
     *
     * @return state object singleton
     */
    public static LostPersonInstanceState getState() {
        if (INSTANCE == null) {
            INSTANCE = new LostPersonInstanceState();
        }
        return INSTANCE;
    }

    /**
     * This method returns a header that PRE should use to report lost person instances on.
     */
    public String getHeader(String labelPrefix){
        // Requires a current instance that is present in the map; getCurrentInstance returns null
        // otherwise. With prefix "Search" the result is "Search: " followed by the instance name,
        // and with a null prefix just the name.
        return (labelPrefix != null ? labelPrefix + ": " : "") + LostPersonInstanceState.getState().getCurrentInstance().getName();
    }

    private LostPersonInstanceState() {
        mapper = OsppreObjectMapper.getInstance();
    }

    // Stores the instance and persists the state to disk
    private synchronized void addLPIToMap(UUID uuid, LostPersonInstanceInfo info) {
        uuidToLostPersonInfo.put(uuid, info);
        save(new MapViewWrapper().getContext().getFilesDir());
    }

    // Removes the instance and persists the state to disk
    private synchronized LostPersonInstanceInfo removeLPIFromMap(UUID uuid) {
        LostPersonInstanceInfo value = uuidToLostPersonInfo.remove(uuid);
        save(new MapViewWrapper().getContext().getFilesDir());
        return value;
    }

    private void writeCurrentUUID(JsonGenerator jsonGenerator) throws IOException {
        // The UUID is only written to the JSON file if not null
        if (currentInstance != null) {
            jsonGenerator.writeFieldName("current_instance");
            jsonGenerator.writeString(currentInstance.toString());
        }
    }

    private void writeMap(JsonGenerator jsonGenerator) throws IOException {
        jsonGenerator.writeFieldName("lostPersonInfos");
        jsonGenerator.writeStartArray();
        LostPersonInstanceInfo lpi;
        for (Map.Entry<UUID, LostPersonInstanceInfo> tempMap : uuidToLostPersonInfo.entrySet()) {
            lpi = tempMap.getValue();
            mapper.writeValue(jsonGenerator, lpi);
        }
        jsonGenerator.writeEndArray();
    }

    /**
     * Add a lost person instance to this singleton state object.
     *
     * @param lostPersonInstanceInfoToAdd Lost person info to store as an object in memory
     */
    public void addInstance(LostPersonInstanceInfo lostPersonInstanceInfoToAdd) {
        if (!uuidToLostPersonInfo.containsKey(lostPersonInstanceInfoToAdd.getUUID())) {
            Log.i(TAG, "Adding new lost person info with UUID " + lostPersonInstanceInfoToAdd.getUUID().toString());
            candidateInstance = lostPersonInstanceInfoToAdd.getUUID();
        } else {
            Log.i(TAG, "Updating existing lost person info with UUID " + lostPersonInstanceInfoToAdd.getUUID().toString());
            // An update keeps the stored entry's revision and adds one, so a stored revision 3
            // becomes 4 on the replacing object. Only a UUID not yet in the map becomes the
            // candidate instance.
            lostPersonInstanceInfoToAdd.setRevisionNumber(uuidToLostPersonInfo.get(lostPersonInstanceInfoToAdd.getUUID()).getRevisionNumber() + 1);
        }

        addLPIToMap(lostPersonInstanceInfoToAdd.getUUID(), lostPersonInstanceInfoToAdd);
    }

    /**
     * Removes a lost person instance from the local state.
     *
     * @param lpi Lost person instance to delete
     */
    public void removeInstance(final LostPersonInstanceInfo lpi) {
        Log.d(TAG, "Removing Lost Person Instance with UUID: " + lpi.getUUID().toString());
        if (lpi.getUUID().equals(currentInstance)) {
            currentInstance = null;
        }

        removeLPIFromMap(lpi.getUUID());
    }


    /**
     * Archives a single lost person instance locally and removes its local data.
     */
    public void archiveLPI(LostPersonInstanceInfo lpi, ArchiveCallback callback) {
        MissionPackageManifest missionPackageManifest = MissionPackageUtils.createMissionPackage(lpi);
        Log.d(TAG, "archiveLPIs: " + missionPackageManifest.getPath());

        File file = NewFileFactory.newFile(missionPackageManifest.getPath());
        String oldFileName = file.getName();
        File archiveDir = NewFileFactory.newFile(
                Environment.getExternalStorageDirectory() + File.separator + "atak" + File.separator +
                        "com.galdetix.android.landsar" + File.separator + "archivedLPIs");
        if (!archiveDir.exists()) {
            archiveDir.mkdirs();
        }

        String archiveName = archiveDir.getPath() + File.separator + oldFileName;
        missionPackageManifest.setPath(archiveName);
        missionPackageManifest.getConfiguration()
                .setParameter("timeIn", String.valueOf(lpi.getTimeIn()));

        // Build the archive mission package and wait for it to finish
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        MissionPackageBuilder.Progress archiveProgress = new MissionPackageBuilder.Progress() {

            @Override
            public boolean isCancelled() {
                return false;
            }

            @Override
            public void cancel(String s) {
                countDownLatch.countDown();
            }

            @Override
            public void publish(int i) {
                countDownLatch.countDown();
            }
        };

        // The builder reports progress through the callbacks above; the first publish or cancel
        // call releases the latch, so waiting ends at the first progress report rather than at a
        // guaranteed finished package.
        MissionPackageBuilder archiver = new MissionPackageBuilder(archiveProgress, missionPackageManifest, new MapViewWrapper().getRootGroup());
        String archivePath = archiver.build();


        try {
            // Blocks the calling thread for up to 120 seconds, which is why both archiveLPIs
            // overloads run this method inside AsyncTask.execute. After a timeout or interrupt the
            // cleanup below still runs.
            boolean releasedLatch = countDownLatch.await(120, TimeUnit.SECONDS);
            if (!releasedLatch) {
                Log.e(TAG, "Timed out waiting for archiving of LPIs");
            }
        } catch (InterruptedException e) {
            Log.e(TAG, "InterruptedException waiting for archiving of LPIs", e);
        }
        // build returns null when the package failed or was cancelled; the instance then stays.
        if (archivePath == null) {
            callback.complete(false);
            return;
        }
        // purgeInstance already removes the entry from the map and saves. The removeLPIFromMap
        // call further down therefore normally finds nothing and only rewrites the state file
        // again.
        purgeInstance(lpi.getUUID());
        LostPersonStore.getInstance(null).removeLpi(lpi.getUUID(), true);


        if (lpi.getLostPersonInfo().getAreaDataid() != null) {
            Log.i(TAG, "Removing areadata " + lpi.getLostPersonInfo().getAreaDataid());
            final String AREA_DATA_SUBFOLDER = "AreaData-" + lpi.getLostPersonInfo().getAreaDataid();
            File AREA_DATA_DIR = NewFileFactory.newFile(MissionPackageUtils.ATAK_PATH + File.separator +
                    "com.galdetix.android.landsar" + File.separator + "AreaData" + File.separator + AREA_DATA_SUBFOLDER);
            if (AREA_DATA_DIR.exists()) {
                FileUtility.deleteDirectories(AREA_DATA_DIR);
            }
        }

        deleteLPIMissionPackage(lpi.getUUID().toString());

        removeLPIFromMap(lpi.getUUID());
        // Only a built package reaches this point, and the callback then receives true.
        callback.complete(true);
    }


    /**
     * Archives all lost person instances except the given current one, then
     * restarts ATAK unless in test mode.
     */
    public void archiveLPIs(final LostPersonInstanceInfo current) {
        Runnable archiveFunc = () -> {
            // The latch counts every stored instance, including the current one, which is counted
            // down without being archived. A null current archives every instance.
            final CountDownLatch countDownLatchWithoutCurrent = new CountDownLatch(getAllInstanceInfo().size());
            // Archive the LPIs other than the current one
            for (LostPersonInstanceInfo lpi: getAllInstanceInfo()) {
                if(current == null || !current.getUUID().equals(lpi.getUUID())) {
                    archiveLPI(lpi, new ArchiveCallback() {
                        @Override
                        public void complete(boolean successed) {
                            countDownLatchWithoutCurrent.countDown();
                        }
                    });
                }
                else{
                    countDownLatchWithoutCurrent.countDown();
                }
            }

            try {
                // archiveLPI runs synchronously and calls its callback before returning, so the
                // count is normally already zero when this wait starts.
                boolean releasedLatch = countDownLatchWithoutCurrent.await(30, TimeUnit.SECONDS);
                if (!releasedLatch) {
                    Log.e(TAG, "Timed out waiting for archiving of LPIs");
                }
            } catch (InterruptedException e) {
                Log.e(TAG, "InterruptedException waiting for archiving of LPIs", e);
            }

            // Short pause before restarting
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                // Ignore
            }

            // Test mode only skips the restart; the instances are still archived and removed.
            if (!inTestMode) {
                LifecycleUtils.restartATAK();
            }
        };

        AsyncTask.execute(archiveFunc);
    }

    /**
     * Archives a set of lost person instances and restarts ATAK.
     * @param lpis Set of Lost Persons to archive.
     */
    public void archiveLPIs(final Set<LostPersonInstanceInfo> lpis) {
        final MapViewWrapper mapView = new MapViewWrapper();

        // Create an alert that cannot be dismissed while LPIs are being archived
        AlertDialog alert = new AlertDialog.Builder(mapView.getContext())
                .setTitle("Archiving LPIs and Restarting ATAK...")
                .setMessage("Starting...")
                .create();
        alert.setCancelable(false);
        alert.show();

        final AtomicBoolean hasHistoricalData = new AtomicBoolean(true);

        // context.get() needs the weak reference set by an earlier load call, and this call
        // replaces it with the referent. The map is reloaded from disk before archiving, so the
        // entries in lpis are archived as passed, not as re-read.
        load(mapView.getContext().getFilesDir(), context.get());

        Runnable archiveFunc = () -> {
            final CountDownLatch countDownLatchWithoutCurrent = new CountDownLatch(lpis.size());
            // The loop runs on a background thread, so every dialog update is posted back to the
            // UI thread.
            final Activity activity = ContextActivityConverter.castToActivity(mapView.getContext());
            for (LostPersonInstanceInfo lpi : lpis) {
                activity.runOnUiThread(
                        () -> alert.setMessage("Archiving LPI: " +
                                lpi.getName() + "...")
                );
                archiveLPI(lpi, new ArchiveCallback() {
                    @Override
                    public void complete(boolean successed) {
                        countDownLatchWithoutCurrent.countDown();
                    }
                });
            }

            activity.runOnUiThread(
                    () -> alert.setMessage("Wrapping up archiving of LPIs and restarting ATAK...")
            );

            try {
                boolean releasedLatch = countDownLatchWithoutCurrent.await(30, TimeUnit.SECONDS);
                if (!releasedLatch) {
                    Log.e(TAG, "Timed out waiting for archiving of LPIs");
                }
            } catch (InterruptedException e) {
                Log.e(TAG, "InterruptedException waiting for archiving of LPIs", e);
            }

            // Short pause before restarting
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                // Ignore
            }
            // Unlike the other overload, this one restarts even in test mode.
            LifecycleUtils.restartATAK();
        };

        AsyncTask.execute(archiveFunc);
    }


    /**
     * Remove a lost person instance and its associated files and layers.
     *
     * @param instanceUUID UUID of the lost person instance to remove
     */
    public void purgeInstance(final UUID instanceUUID) {
        VectorLayerManager vlm = VectorLayerManager.getInstance();
        GrgLayerManager glm = GrgLayerManager.getInstance();

        final String uuidToRemove = instanceUUID.toString();
        Log.d(TAG, "Purging Lost Person Instance with UUID: " + uuidToRemove);

        // Removing first means a second purge of the same UUID finds nothing and returns here
        // without touching any files or layers.
        LostPersonInstanceInfo lpi = removeLPIFromMap(instanceUUID);
        if (lpi == null) {
            Log.e(TAG, "Could not delete locally cached Lost Person Instance info: null object");
            return;
        }

        String oldMpFileName = lpi.getMissionPackageFilename();

        // Without a recorded mission package name, the path built from the instance UUID is
        // deleted directly instead of going through MissionPackageRemover.
        if (oldMpFileName == null) {
            File mpZip = NewFileFactory.newFile(MissionPackageUtils.DATA_PACAKGE_FILES_LOCATION + uuidToRemove);
            if (mpZip.exists()) {
                mpZip.delete();
            }
        }else {
            final String mpToRemove = oldMpFileName + ".zip";
            // TODO: check if the deletion of the data pacakge is successful
            Log.i(TAG, "Deleting mission package " + mpToRemove + "...");
            MissionPackageRemover.getInstance().remove(mpToRemove);
        }

        // The elevation and landcover overlays are only deleted inside this branch, so they stay
        // when the time image map is null.
        if (lpi.getTimeImageMap() != null) {

            Log.d(TAG, "Lost person info: " + lpi.toString());
            List<String> distributionFiles = new ArrayList<>(lpi.getTimeImageMap().values());
            Log.d(TAG, "There are " + distributionFiles.size() + " distribution files to delete");
            for (String distributionFile : distributionFiles) {
                Log.i(TAG, "Deleting file: " + distributionFile);
                glm.deleteFeatureSet(distributionFile);
            }

            // Delete the terrain overlays
            String elevationFilename = "Elevation-" + uuidToRemove + ".kmz";
            glm.deleteFeatureSet(elevationFilename);

            String landcoverFilename = "Landcover-" + uuidToRemove + ".kmz";
            glm.deleteFeatureSet(landcoverFilename);

        } else {
            Log.e(TAG, "Could not delete distribution data, because it was null");
        }

        TreeMap<Long, String> currentMap = lpi.getCurrentsMap();
        // There doesn't have to be currents to delete. Sometimes currents can be null or not exist.
        if (currentMap != null && !currentMap.isEmpty()) {
            List<String> currentFiles = new ArrayList<>(currentMap.values());
            Log.d(TAG, "There are " + currentFiles.size() + " currents files to delete");
            for (String currentFile : currentFiles) {
                Log.i(TAG, "Deleting file: " + currentFile);
                vlm.deleteFeatureSet(currentFile);
            }
        }

        // Add a "/" in case the Environment returns a directory without trailing slashes
        String overlaysDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "atak" + File.separator + "overlays" + File.separator;

        String bbFileName = overlaysDirPath + "BoundingBox-" + uuidToRemove + ".kml";
        String movementModelFileName = overlaysDirPath + "MovementModelInfo-" + uuidToRemove + ".kmz";
        String irFileName = overlaysDirPath + "IntelReports-" + uuidToRemove + ".kmz";
        String pathFileName = overlaysDirPath + "Paths-" + uuidToRemove + ".kml";

        List<String> currentKMZNames = new ArrayList<>(LayerUtils.generateCurrentNames(uuidToRemove));
        for (String currentKMZName : currentKMZNames) {
            String currentFile = overlaysDirPath + currentKMZName + ".kmz";
            vlm.deleteFeatureSet(currentFile);
        }

        vlm.deleteFeatureSet(bbFileName);

        vlm.deleteFeatureSet(irFileName);

        vlm.deleteFeatureSet(pathFileName);

        vlm.deleteFeatureSet(movementModelFileName);


        // Overlays are deleted for the search IDs recorded with the purged instance.
        for (Map.Entry<UUID, UUID> search : searchIDs.entrySet()) {
            if (instanceUUID.equals(search.getValue())) {
                String searchFileName = overlaysDirPath + "Search-" + search.getKey() + ".kml";
                vlm.deleteFeatureSet(searchFileName);
            }
        }

        File lpiMetadataFile = NewFileFactory.newFile(
                Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                        "com.galdetix.android.landsar/lpi_metadata/" + lpi.getUUID() + ".json");
        lpiMetadataFile.delete();

        // The map was already saved by removeLPIFromMap above; this writes the same state again.
        save(new MapViewWrapper().getContext().getFilesDir());
    }

    /**
     * Save the JSON metadata file from the singleton class to disk with the given context.
     */
    @SuppressWarnings("ConstantConditions")
    public synchronized void save(File basePath) {
        File cacheFile = NewFileFactory.newFile(basePath, OSPPRE_STATE_FILE_NAME);
        Log.i(TAG, "Saving lost person instance metadata to " + cacheFile.getAbsolutePath());
        // An empty map is stored as no file rather than an empty array, so a later load sees a
        // missing file, clears the map and current instance, and returns false.
        if (uuidToLostPersonInfo.isEmpty()) {
            Log.i(TAG, "Not writing to disk, because there is no data to save");
            // Delete any stale state file
            if (cacheFile.exists()) {
                try {
                    if (cacheFile.delete()) {
                        Log.i(TAG, "Deleted old " + OSPPRE_STATE_FILE_NAME + " file");
                    } else {
                        Log.w(TAG, "Unable to delete old " + OSPPRE_STATE_FILE_NAME + " file");
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Caught an exception when trying to delete " + OSPPRE_STATE_FILE_NAME, e);
                }
            }
            return;
        }

        // The document has the form {"current_instance": "<uuid>", "lostPersonInfos": [...]}, with
        // current_instance left out when no current instance is set. IO failures are only logged.
        try (FileWriter fw = NewFileWriterFactory.newFileWriter(cacheFile); BufferedWriter bw = NewBufferedWriterFactory.newBufferedWriter(fw)) {
            JsonFactory jf = new JsonFactory();
            JsonGenerator jg = jf.createGenerator(bw);
            jg.setPrettyPrinter(new DefaultPrettyPrinter());
            jg.writeStartObject();

            writeCurrentUUID(jg);

            writeMap(jg);

            jg.writeEndObject();
            jg.flush();
        } catch (IOException e) {
            Log.e(TAG, "Unable to save lost person metadata to disk", e);
        }
    }

    /**
     * Resets the entire state of this singleton.
     *
     * @param basePath path of directory containing all of the various cached files where the state is saved
     */
    @SuppressWarnings("ConstantConditions")
    public synchronized boolean load(File basePath, Context context) {
        // Every load replaces the stored context, even when the file is missing or unreadable.
        this.context = new WeakReference<>(context);
        File cacheFile = NewFileFactory.newFile(basePath, OSPPRE_STATE_FILE_NAME);
        Log.i(TAG, "Loading lost person instance metadata from " + cacheFile.getAbsolutePath());
        if (!cacheFile.exists()) {
            Log.i(TAG, "Not loading lost person metadata from disk, because no file exists yet");
            currentInstance = null;

            // Empty the map to make sure we're starting from scratch
            uuidToLostPersonInfo.clear();
            return false;
        }

        try (FileReader fr = NewFileReaderFactory.newFileReader(cacheFile); BufferedReader br = NewBufferedReaderFactory.newBufferedReader(fr)) {
            JsonNode rootNode = mapper.readTree(br);

            if (rootNode != null) {

                if (rootNode.has("current_instance")) {
                    JsonNode uuidNode = rootNode.get("current_instance");
                    // When the key is absent, currentInstance keeps whatever value it had before
                    // this load.
                    currentInstance = UUID.fromString(mapper.treeToValue(uuidNode, String.class));
                } else {
                    Log.w(TAG, "Unable to load lost person metadata from disk, root does not have lostPersonInfos");
                }

                JsonNode infosNode = rootNode.get("lostPersonInfos");
                LostPersonInstanceInfo[] infos = mapper.treeToValue(infosNode, LostPersonInstanceInfo[].class);

                // Empty the map to make sure we're starting from scratch
                uuidToLostPersonInfo.clear();

                for (LostPersonInstanceInfo info : infos) {
                    // Each entry is initialised before it is stored, and storing it rewrites the
                    // state file.
                    info.initialize();
                    addLPIToMap(info.getUUID(), info);
                }
                return true;
            } else {
                Log.w(TAG, "Unable to load lost person metadata from disk, root was null");
            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to load lost person metadata from disk", e);
        }

        return false;
    }

    /**
     * Returns true when no state file exists, so false only means an existing file could not be
     * removed.
     */
    public boolean deleteOsppreState(File basePath) {
        File cacheFile = NewFileFactory.newFile(basePath, OSPPRE_STATE_FILE_NAME);

        if (cacheFile.exists()) {
            try {
                if (cacheFile.delete()) {
                    Log.i(TAG, "Successfully deleted cache");
                    return true;
                } else {
                    Log.e(TAG, "Unable to delete cache...");
                    return false;
                }
            } catch (Exception e) {
                Log.e(TAG, "Unable to delete cache", e);
                return false;
            }
        } else {
            Log.i(TAG, "Tried to delete cache, but there was no cache to delete");
            return true;
        }
    }

    /**
     * Set the element of the internal HashMap of Lost Persons representing the Current Lost Person Instance
     *
     * @param currentInstance UUID of the Lost Person Instance that has been set as the current instance
     */
    public void setCurrentInstance(UUID currentInstance) {
        this.currentInstance = currentInstance;
    }

    /**
     * Returns Lost Person Instance representing the current instance being worked on
     */
    public LostPersonInstanceInfo getCurrentInstance() {
        // A set UUID whose entry has been removed also yields null, from the map lookup below.
        if(currentInstance == null){
            Log.w(TAG, "current instance is null");
            return null;
        }
        return uuidToLostPersonInfo.get(currentInstance);
    }

    public UUID getCandidateInstance() {
        return candidateInstance;
    }

    public LostPersonInstanceInfo getInstance(UUID UUIDToGet) {
        if (UUIDToGet == null) {
            Log.w(TAG, "getInstance(): UUID was null, returning null");
            return null;
        }
        return uuidToLostPersonInfo.get(UUIDToGet);
    }

    /**
     * Returns the number of Lost Person Instances stored in the singleton class.
     *
     * @return Size of instances map.
     */
    public int size() {
        return uuidToLostPersonInfo.size();
    }

    public List<LostPersonInstanceInfo> getAllInstanceInfo() {
        // A snapshot copy; changes to the map after this call are not reflected in the list.
        return new ArrayList<>(uuidToLostPersonInfo.values());
    }


    /**
     * Checks if a UUID representing a Lost Person Instance exists in the uuidToLostPersonInfo map
     *
     * @param UUIDToCheck UUID of LostPersonInstanceInfo to check if it exists in the internal Map
     * @return True if the instance exists in the Map, False otherwise
     */
    public boolean containsInstance(UUID UUIDToCheck) {
        return uuidToLostPersonInfo.containsKey(UUIDToCheck);
    }

    public void setInTestMode() {
        this.inTestMode = true;
    }

    public void addSearchID(UUID id) {
        this.searchIDs.put(id, currentInstance);
    }

    public Set<UUID> getSearchIDs() {
        // The live key set is returned, so callers' removals affect which search overlays
        // purgeInstance deletes.
        return searchIDs.keySet();
    }

    public List<LostPersonInfo> readCachedLPIsList() {
        List<LostPersonInfo> lostPersonInfos = new ArrayList<>();

        JsonNode rootNode;

        long timestamp = 0;

        for (LostPersonInstanceInfo lpi : getAllInstanceInfo()) {
            // File path for lost persons information
            String lostPersonsFilename = lpi.getLostPersonsFilename();

            // If it doesn't exist, something went wrong; log so we can investigate when we get reports of missing data
            if (lostPersonsFilename == null) {
                Log.w(TAG, "Lost persons filename was null for lpi: " + lpi);
                continue;
            }

            try (FileReader fr = NewFileReaderFactory.newFileReader(lostPersonsFilename); BufferedReader br = NewBufferedReaderFactory.newBufferedReader(fr)) {
                rootNode = mapper.readTree(br);

                JsonNode timestampNode = rootNode.get("timestamp");
                timestamp = mapper.treeToValue(timestampNode, Long.class);

                // TODO: fix this time check, it currently accepts any timestamp
                if (Math.abs(System.currentTimeMillis() - timestamp) < Long.MAX_VALUE) {
                    JsonNode lostPersonsNode = rootNode.get("lostPersonInstances");

                    LostPersonInfo[] lostPersons = mapper.treeToValue(lostPersonsNode, LostPersonInfo[].class);

                    // Each readable file replaces the list rather than adding to it, so the result
                    // holds only the persons from the last instance whose file could be read.
                    lostPersonInfos = Arrays.asList(lostPersons);
                }
            } catch (Exception e) {
                Log.e(TAG, "Caught exception", e);

            }
        }

        // timestamp holds the value from the last file read, or 0 when none was read, which logs
        // as the epoch.
        Date latestTimestamp = new Date(timestamp);
        Log.d(TAG, "Most recently generated cache at: " + latestTimestamp);

        // Sorted by name in ascending order, unnamed ones last. The list from Arrays.asList is
        // fixed in size but allows sorting in place.
        Collections.sort(lostPersonInfos, (lp1, lp2) -> Comparator.nullsLast(Comparator.<String>naturalOrder()).compare(lp1.getName(), lp2.getName()));

        return lostPersonInfos;
    }
}
