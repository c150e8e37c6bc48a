/*
 * Keeps lost person instances as JSON files named <id>.json in baseDirectory, plus database
 * records holding each id, that file's path and a list of SearchInfo entries. Database work,
 * deletions and metadata rewrites run on one static single-thread executor, one task at a time in
 * submission order. The blocking wrappers, such as getLpi, queue a task with a callback that
 * counts down a CountDownLatch, then wait up to TIMEOUT_SECONDS. Creating or storing an instance
 * writes the file on the calling thread and queues the record insert only after that write
 * succeeds. Per-UUID lock objects in a shared map guard metadata reads, saves and search-list
 * edits.
 */
package talvator.OSPPRE;

import android.os.Environment;

import com.galdetix.android.landsar.backend.storage.AppDatabase;
import com.galdetix.android.landsar.utils.LayerUtils;
import com.galdetix.android.landsar.utils.MapViewWrapper;
import com.galdetix.android.landsar.utils.NewFileFactory;
import com.galdetix.coremap.log.Log;
import com.bbn.landsar.utils.StatusUpdateMessage;
import com.bbn.roger.osppre.core_interface.OsppreConfiguration;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.briletec.osppre.api.LostPersonInfo;
import com.briletec.osppre.api.LostPersonInputs;
import com.briletec.osppre.api.LostPersonInstance;
import com.briletec.osppre.api.OsppreObjectMapper;
import com.briletec.osppre.search.SearchInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ModelDataFileFactory {
    /**
     * Every latch wait below uses this bound; after a timeout the queued task is still on the
     * executor and may run later.
     */
    private static final int TIMEOUT_SECONDS = 10;

    protected final static String KMZ_NAME_BASE = "kmz name base";
    /**
     * Default for kmzPrefix; KMZ folder names start with it, and getLatestKmzTimestamp parses the
     * rest of the name as a timestamp.
     */
    protected final static String FINDER_KMZ_PREFIX = "FINDER-KMZs-";

    private final static String TAG = ModelDataFileFactory.class.getSimpleName();
    private final static String LPI_PREFIX = "LPI-";

    /**
     * Defaults to the external-storage path set in the static block; the constructor replaces it
     * when given a directory, and every metadata and per-instance path here is built from it.
     */
    private static String baseDirectory;

    /**
     * One lock object per instance UUID, created on first use by computeIfAbsent, so every caller
     * for that UUID gets the same object whichever create method supplied it; the code
     * synchronizes on it as a plain monitor, and removeLpiAsync drops the entry.
     */
    private static final Map<UUID, ReentrantReadWriteLock> locks = new ConcurrentHashMap<>();
    /**
     * One thread, so queued tasks never overlap and run in submission order; it is not final
     * because getInstance replaces it after shutdown.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * The shared Jackson mapper, used for every read and write of instance JSON here.
     */
    private static final ObjectMapper mapper = OsppreObjectMapper.getInstance();
    private static final AppDatabase database;
    private static final String DATABASE_NAME = "com.galdetix.android.landsar-db";
    private static final String MOTION_MODEL_DIR = "motion_model_data";

    /**
     * Set by the first getInstance call and returned by every later one.
     */
    private static ModelDataFileFactory instance;

    static {
        // Runs once when the class loads, before any instance exists, so the database and the
        // default directory are shared by all instances.
        database = DatabaseBuilder.databaseBuilder(
                (new MapViewWrapper()).getContext(),
                AppDatabase.class, DATABASE_NAME
        ).fallbackToDestructiveMigration().build();

        baseDirectory =
                Environment.getExternalStorageDirectory()
                + "/atak/com.galdetix.android.landsar"
                + "/lpi_metadata";
    }

    private final Map<UUID, File> lpiFiles = new ConcurrentHashMap<>();

    /**
     * With the 4-second sleep in getLatestKmzTimestamp, 150 attempts allow about 600 seconds of
     * waiting.
     */
    protected final static int MAX_WAIT_ATTEMPTS = 150;
    /**
     * Folder name under web where mission packages are looked up; the path has no root, so it
     * resolves against the process working directory.
     */
    protected String missionPackagesDir = "missionPackages";
    protected String kmzPrefix = FINDER_KMZ_PREFIX ;

    /**
     * Writes the static baseDirectory, so constructing with a directory moves where every
     * instance's files are read and written; the folder is created if it does not exist yet.
     */
    protected ModelDataFileFactory(File loadDirectory) {
        if (loadDirectory != null) {
            baseDirectory = loadDirectory.getPath();
        }
        File lostPersonDataDirectory = NewFileFactory.newFile(baseDirectory);
        if (!lostPersonDataDirectory.exists()) {
            lostPersonDataDirectory.mkdirs();
        }
    }

    /**
     * Lazily creates the single instance without synchronization, and loadDirectory only matters
     * on the first call. A shut-down executor is replaced first, so async calls work again after
     * shutdown.
     */
    public static ModelDataFileFactory getInstance(File loadDirectory) {
        if (executor.isShutdown()) executor = Executors.newSingleThreadExecutor();
        if (instance == null) {
            instance = new ModelDataFileFactory(loadDirectory);
        }
        return instance;
    }

    /**
     * The per-instance folder is baseDirectory/LPI-<uuid> and is created on demand; mkdir makes
     * only the last level, so baseDirectory has to exist already.
     */
    private File lpiDirectory(UUID uuid) {
        File dir = new File(baseDirectory, LPI_PREFIX + uuid.toString());

        if (!dir.isDirectory()) {
            dir.mkdir();
        }

        return dir;
    }

    /**
     * True for names like LPI-<something>.json; the per-instance folders share the LPI- prefix but
     * lack the .json suffix.
     */
    private boolean isLpiFile(File f) {
        String name = f.getName();
        return name.startsWith(LPI_PREFIX) && name.endsWith(".json");
    }

    /**
     * Inserts the wrapper through the DAO and then runs the callback; createLpiAsync queues it on
     * the executor.
     */
    private static void deleteLpiRecord(final LostPersonInstanceWrapper wrapper, final Callback transaction) {
        database.getLostPersonDao().insert(wrapper);
        transaction.execute();
    }

    /**
     * With no record for the UUID, nothing on disk is touched, but the record removal is still
     * run at the end.
     */
    private void deleteLpi(UUID lpiUUID, boolean deleteAreaData, Callback transaction) {
        LostPersonInstanceWrapper wrapper = database.getLostPersonDao().findById(lpiUUID);

        if (wrapper != null) {
            lpiFiles.remove(lpiUUID);

            // lpiDirectory recreates the folder if it is missing, so the listing normally returns
            // an array; requireNonNull throws if it does not.
            File lostPersonDataDirectory = lpiDirectory(lpiUUID);
            File[] files = lostPersonDataDirectory.listFiles();
            for (File result : Objects.requireNonNull(files)) {
                // File.delete removes only files and empty folders, so a filled subfolder such as
                // motion_model_data stays and is logged.
                if (!result.delete()) {
                    Log.w(TAG, "Unable to delete file: " + result.getAbsolutePath());
                }
            }

            // The metadata JSON lives in baseDirectory, not in the per-instance folder just
            // emptied, so it can still be read here to find the area data id.
            LostPersonInstance instance = this.readLpiMetadata(wrapper.getId());

            if (deleteAreaData && instance != null && instance.getMetadata() != null) {
                // get the lpi's areaData id
                LostPersonInfo info = instance.getMetadata();

                // Clears the area data registered under the instance's area data id in the shared
                // OSPPRE configuration.
                OsppreConfiguration.getInstance().getAreaDataManager()
                        .clearAreaDataForId(info.getAreaDataid());
            }

            // Succeeds only if every entry above was deleted; otherwise the folder stays and a
            // warning is logged.
            if (!lostPersonDataDirectory.delete()) {
                Log.w(TAG, "Unable to delete file: " + lostPersonDataDirectory.getAbsolutePath());
            }

            // Remove all map layers that correspond to this LPI instance
            LayerUtils.deleteAllLayers(lpiUUID.toString());
        }

        // The record is removed here on the executor, and the callback fires from there.
        deleteLpiRecordById(lpiUUID, transaction);
    }

    /**
     * Runs on the executor thread inside deleteLpi, and the callback runs after the delete
     * returns.
     */
    private static void deleteLpiRecordById(UUID uuid, Callback callback) {
        database.getLostPersonDao().deleteById(uuid);
        callback.execute();
    }

    /**
     * Runs on the executor; the set is filled before countDown, so getLpiUuids, released by the
     * latch, sees the whole set.
     */
    private static void addAllUuids(Set<UUID> allUuids, CountDownLatch latch, Set<UUID> set) {
        synchronized (allUuids) {
            allUuids.addAll(set);
        }

        latch.countDown();
    }

    /**
     * Reads every record and passes their ids as one set; duplicates collapse, and an empty table
     * gives an empty set.
     */
    private static void collectLpiUuids(final UuidSetCallback callback) {
        Set<UUID> uuids = new HashSet<>();
        List<LostPersonInstanceWrapper> wrappers = database.getLostPersonDao().getAll();
        for (LostPersonInstanceWrapper wrapper : wrappers) {
            uuids.add(wrapper.getId());
        }
        callback.onUuidsLoaded(uuids);
    }

    /**
     * Stores the loaded instance, which may be null, before releasing the latch, so getLpi reads
     * it after await.
     */
    private static void storeResult(AtomicReference<LostPersonInstance> result, CountDownLatch latch, LostPersonInstance lpi) {
        result.set(lpi);
        latch.countDown();
    }

    /**
     * Runs on the executor. Each record with a stored path is read from disk and appended as
     * pretty-printed JSON followed by a comma; records without a path, unreadable metadata and
     * mapping failures are logged and skipped. The latch counts down only after the whole loop, so
     * getAllLpisAsJson gets every entry or, on timeout, whatever was appended so far.
     */
    private void appendAllMetadataJson(StringBuilder jsonBuilder, CountDownLatch latch) {
        List<LostPersonInstanceWrapper> wrappers = database.getLostPersonDao().getAll();
        for (LostPersonInstanceWrapper wrapper : wrappers) {
            if (wrapper.getInstancePath() == null) {
                android.util.Log.e(TAG, "getMetadataForAllLPIsAsJson, lost person instance is null for lpi " +
                    "with uuid: " + wrapper.getId());
                continue;
            }

            LostPersonInstance instance = this.readLpiMetadata(wrapper.getId());

            if (instance == null) {
                android.util.Log.e(TAG, "getMetadataForAllLPIsAsJson, lost person instance metadata is null " +
                    "for lpi with uuid: " + wrapper.getId());
                continue;
            }

            try {
                String instanceJson = mapper
                    .writerWithDefaultPrettyPrinter()
                    .writeValueAsString(instance);

                // Locked because the waiting thread reads this builder under the same monitor
                // after await returns or times out.
                synchronized (jsonBuilder) {
                    jsonBuilder.append(instanceJson);
                    jsonBuilder.append(',');
                }
            } catch (JsonProcessingException e) {
                Log.e(TAG, "JSONProcessingException mapping LostPersonInfo with uuid: "
                    + wrapper.getId());
            }
        }
        latch.countDown();
    }

    /**
     * Adds the loaded list under its own monitor, then releases the waiter in getSearches.
     */
    private static void addAllSearches(final List<SearchInfo> searches,
                                       final CountDownLatch latch,
                                       final List<SearchInfo> loadedSearches) {
        synchronized (searches) {
            searches.addAll(loadedSearches);
        }

        latch.countDown();
    }

    /**
     * A missing record yields an empty list rather than null.
     */
    private static void loadSearches(final UUID lpiUUID, final SearchListCallback callback) {
        LostPersonInstanceWrapper wrapper = database.getLostPersonDao().findById(lpiUUID);
        callback.onSearchesLoaded(wrapper == null ? new ArrayList<SearchInfo>() : wrapper.getSearches());
    }

    /**
     * Clears every record, then deletes the plain files directly in baseDirectory, such as the
     * <id>.json metadata; per-instance LPI- folders are skipped and stay on disk. requireNonNull
     * throws if the folder cannot be listed, and then the callback does not run.
     */
    private static void deleteAllLpis(final CompletionCallback callback) {
        database.getLostPersonDao().deleteAll();

        File lostPersonDataDirectory = new File(baseDirectory);
        File[] files = lostPersonDataDirectory.listFiles();
        for (File result : Objects.requireNonNull(files)) {
            if (!result.isDirectory()) {
                result.delete();
            }
        }

        callback.complete();
    }

    /**
     * Needs an existing record: with none, wrapper is null and getSearches throws on the executor
     * thread, so the callback never runs and removeSearchById waits out its timeout. The filtered
     * copy is built under the per-UUID lock and written back as the full list.
     */
    private void removeSearch(final UUID lpiUUID, final UUID uuid, Callback callback) {
        final LostPersonInstanceWrapper wrapper =
                database.getLostPersonDao().findById(lpiUUID);

        List<SearchInfo> others;
        ReentrantReadWriteLock lostPersonLock = locks.computeIfAbsent(lpiUUID, ModelDataFileFactory::createRemoveSearchLock);

        synchronized (lostPersonLock) {
            others = withoutSearch(wrapper.getSearches(), uuid);
        }

        database.getLostPersonDao().updateSearches(others, lpiUUID);

        callback.execute();
    }

    /**
     * Same insert-then-callback steps as deleteLpiRecord; storeLpiAsync queues this one.
     */
    private static void saveLpiRecord(final LostPersonInstanceWrapper lostPersonInstanceWrapper,
                                      final Callback transaction) {
        database.getLostPersonDao().insert(lostPersonInstanceWrapper);
        transaction.execute();
    }

    /**
     * Replaces rather than duplicates: any search with the same id is filtered out, then the new
     * one is appended at the end. Example: with [a, b, c] stored, storing a new b gives [a, c, b].
     * A missing record makes getSearches throw, and the callback never runs.
     */
    private void storeSearch(final UUID uuid, final SearchInfo info, Callback callback) {
        final LostPersonInstanceWrapper wrapper =
                database.getLostPersonDao().findById(uuid);

        List<SearchInfo> searches;
        ReentrantReadWriteLock lostPersonLock = locks.computeIfAbsent(uuid, ModelDataFileFactory::createStoreSearchLock);
        synchronized (lostPersonLock) {
            searches = withoutSearch(wrapper.getSearches(), info.getSearchId());
            searches.add(info);
        }

        database.getLostPersonDao().updateSearches(searches, uuid);
        callback.execute();
    }

    /**
     * On a failed write only a log line is left and the callback is skipped, so updateLpi waits
     * its full timeout.
     */
    private static void writeLpiMetadata(
            LostPersonInstance instance, Callback callback) {
        if (writeLpiFile(instance)) {
            callback.execute();
        }
    }

    /**
     * Joins the lines with a newline after each one, including the last; the reader uses the
     * platform default charset and closes the stream.
     */
    private String readStream(InputStream inputStream) throws IOException {

        StringBuilder builder = new StringBuilder();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(inputStream))) {
            String line;
            while ((line = r.readLine()) != null) {
                builder.append(line);
                builder.append("\n");
            }
        }

        return builder.toString();
    }

    /**
     * Get an LPI, stored in JSON, by UUID (null if it cannot be parsed)
     *
     */
    private LostPersonInstance readLpiMetadata(UUID uuid) {
        // Reads baseDirectory/<uuid>.json while holding the per-UUID monitor that saveLpiFiles
        // also takes.
        ReentrantReadWriteLock lostPersonLock = locks.computeIfAbsent(uuid, ModelDataFileFactory::createLpiLock);
        synchronized (lostPersonLock) {
            String filename = baseDirectory + File.separator + uuid + ".json";
            File file = new File(filename);

            // The buffer is sized from the file length. If the file is missing, the length is 0
            // and the failed open is logged; parsing still runs on the buffer, and a parse failure
            // returns null.
            byte[] json = new byte[(int) file.length()];
            try (FileInputStream fis = new FileInputStream(file.getPath())) {
                fis.read(json);
            } catch (IOException e) {
                Log.e(TAG, "IOException reading lpi metadata from file", e);
            }

            try {
                // new String decodes the bytes with the platform default charset.
                return mapper.readValue(new String(json), LostPersonInstance.class);
            } catch (JsonProcessingException e) {
                Log.e(TAG, "JsonProcessingException reading lpi metadata from file", e);
            }

            return null;
        }
    }

    /**
     * Store a newly-recieved lost person instance: both files and db record
     *
     */
    public static void storeLpi(UUID fromPortUuid,
                                final StatusUpdateMessage msg,
                                LostPersonInputs inputs,
                                LostPersonInstance modifiedLpi) {
        // Blocks up to TIMEOUT_SECONDS. The outcome goes into msg: errors on a failed write,
        // timeout or interrupt, a summary only on success.
        CountDownLatch latch = new CountDownLatch(1);
        // latch::countDown becomes the callback run after the queued insert. False here means the
        // file write failed and nothing was queued, so waiting would only time out.
        if (!storeLpiAsync(fromPortUuid, inputs, modifiedLpi, latch::countDown)) {
            msg.setErrors(Collections.singletonList("IOException storing LPI"));
            return;
        }

        try {
            if (!latch.await(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                Log.e(TAG, "Timeout storing LPI");
                msg.setErrors(Collections.singletonList("Timeout storing LPI"));
                return;
            }
        } catch (InterruptedException e) {
            Log.e(TAG, "InterruptedException storing LPI", e);
            msg.setErrors(Collections.singletonList("InterruptedException storing LPI"));
            // Restores the interrupt flag so that callers up the stack still see it.
            Thread.currentThread().interrupt();
            return;
        }

        msg.setSummary("Finished storing LPI to Disk");
        Log.d(TAG, "stored lpi to disk");
    }

    public static boolean storeLpiAsync(UUID fromPortUuid,
                                LostPersonInputs inputs,
                                LostPersonInstance modifiedLpi,
                                final Callback transaction) {
        // The file is written on the calling thread before the insert is queued, so the stored
        // instance path already names a written file. False, with no insert queued, when the
        // file could not be written.
        LostPersonInstanceWrapper wrapper = new LostPersonInstanceWrapper();
        // The record id is fromPortUuid, while saveLpiFiles names the file after
        // modifiedLpi.getId(); readLpiMetadata and getLpi look files up by the UUID they are
        // given.
        wrapper.setId(fromPortUuid);

        // Store metadata object as a file
        if (!saveLpiFiles(wrapper, modifiedLpi)) {
            return false;
        }

        executor.submit(() -> {
            saveLpiRecord(wrapper, transaction);
        });
        return true;
    }

    private static boolean saveLpiFiles(LostPersonInstanceWrapper wrapper, LostPersonInstance instance) {
        // Takes the per-id monitor so that the path is recorded and the file written without
        // overlapping a readLpiMetadata of the same id.
        ReentrantReadWriteLock lostPersonLock = locks.computeIfAbsent(instance.getId(), ModelDataFileFactory::createSaveLpiLock);
        synchronized (lostPersonLock) {
            File file = new File(baseDirectory + File.separator + instance.getId()
                    + ".json");
            // The path is set even when the write then fails, but storeLpiAsync and createLpiAsync
            // discard the wrapper in that case.
            wrapper.setInstancePath(file.getPath());
            return writeLpiFile(instance);
        }
    }

    /**
     * Overwrites any existing file. Returns false when the write failed.
     */
    private static boolean writeLpiFile(LostPersonInstance instance) {
        // FileWriter creates or truncates the file and uses the platform default charset;
        // try-with-resources closes it even when Jackson throws.
        File jsonFile =
                new File(baseDirectory + File.separator + instance.getId() + ".json");
        try (FileWriter writer = new FileWriter(jsonFile)) {
            mapper.writeValue(writer, instance);
            return true;
        } catch (IOException e) {
            Log.e(TAG, "IOException write lpi metadata to disk");
            return false;
        }
    }

    /**
     * Returns at once; deleteLpi runs later on the executor, after any tasks already queued.
     */
    private void deleteLpiAsync(UUID fromPortUuid, boolean deleteAreaData, Callback transaction) {
        Log.d(TAG, "Deleting LPI: " + fromPortUuid);
        executor.execute(() -> deleteLpi(fromPortUuid, deleteAreaData, transaction));
    }

    /**
     * Builds a new list without the entries whose id equals uuid and leaves the input list
     * unchanged. Every match is removed, and an absent id returns an equal copy; a null
     * getSearchId() makes equals throw.
     */
    private List<SearchInfo> withoutSearch(final List<SearchInfo> searches,
                                           final UUID uuid) {
        List<SearchInfo> newList = new ArrayList<>();

        for (SearchInfo info : searches) {
            if (!info.getSearchId().equals(uuid)) {
                newList.add(info);
            }
        }

        return newList;
    }

    /**
     * Returns the UUIDs of all stored LPIs (null if interrupted while waiting).
     */
    public Set<UUID> getLpiUuids() {
        final CountDownLatch latch = new CountDownLatch(1);
        final Set<UUID> allUuids = new HashSet<>();

        getLpiUuidsAsync(uuids -> addAllUuids(allUuids, latch, uuids));

        try {
            // On timeout the set is returned as it stands, usually empty; only an interrupt
            // returns null.
            if (!latch.await(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                Log.e(TAG, "Timeout loading lost person uuids");
            }
        } catch (InterruptedException e) {
            Log.e(TAG, "InterruptedException loading lost person uuids", e);
            Thread.currentThread().interrupt();
            return null;
        }

        return allUuids;
    }


    /**
     * Blocking: polls web/<missionPackagesDir>/<fromPortUuid>/ for folders whose names start with
     * kmzPrefix, parses each name's suffix as a timestamp and returns the latest one in the same
     * pattern. Throws FileNotFoundException when none appear within MAX_WAIT_ATTEMPTS polls.
     */
    public String getLatestKmzTimestamp(String fromPortUuid) throws IOException {
        String missionPackageDir = "web" + File.separator + missionPackagesDir + File.separator + fromPortUuid + File.separator;
        Log.i(TAG, "Looking for file at " + missionPackageDir);
        File directory = new File(missionPackageDir);
        int attempt = 0;

        String[] kmzDirectories = null;
        // list gives null while the directory is missing and an empty array until the prefixed
        // folders appear, so this polls up to MAX_WAIT_ATTEMPTS times, 4 seconds apart.
        while ((kmzDirectories == null || kmzDirectories.length == 0) && attempt++ < MAX_WAIT_ATTEMPTS) {
            // The filter reads kmzPrefix each time list runs, so a value set by a subclass takes
            // effect.
            kmzDirectories = directory.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    if (name.startsWith(kmzPrefix)) {
                        return true;
                    }
                    return false;
                }
            });

            if (kmzDirectories == null || kmzDirectories.length == 0) {
                Log.d(TAG, "Sleeping to wait for unzipping to complete at " + missionPackageDir);
                try {
                    Thread.sleep(4000);
                } catch (InterruptedException ex) {
                    // The flag stays set, so each later sleep throws at once and the remaining
                    // polls run without delay.
                    Thread.currentThread().interrupt();
                }
            }
        }

        if (kmzDirectories == null || kmzDirectories.length == 0) {
            Log.e(TAG, "Couldn't find file: " + missionPackageDir);
            throw new FileNotFoundException(missionPackageDir);
        }

        // The pattern yy-MM-dd'T'HHmmss has to match the folder suffix; names that fail to parse
        // are skipped below.
        SimpleDateFormat df = new SimpleDateFormat("yy-MM-dd'T'HHmmss", Locale.getDefault());
        List<Date> kmzTimes= new ArrayList<>();
        for (String kmzDirName : kmzDirectories) {
            // KMZ naming is kmzPrefix + <datetime_name_suffix>
            String kmzTimestamp = kmzDirName.substring( kmzPrefix.length() );
            try {
                Date dirDate = df.parse(kmzTimestamp);
                kmzTimes.add(dirDate);
            } catch(ParseException ex) {
                Log.e(TAG, "Directory found with incompatible naming structure: "
                        + kmzDirName + " - skipping this directory.");
            }
        }

        // Date sorts in ascending order, so the last element is the newest. If no suffix parsed,
        // the list is empty and get(-1) throws IndexOutOfBoundsException.
        Collections.sort(kmzTimes);
        return df.format(kmzTimes.get(kmzTimes.size()-1));
    }

    /**
     * Returns LostPersonInstance with an LPI (null if unable to load a valid LPI).
     */
    public LostPersonInstance getLpi(UUID fromPortUuid)  {
        // AtomicReference carries the result from the executor thread; it stays null on timeout,
        // so null also means the load did not finish.
        AtomicReference<LostPersonInstance> result = new AtomicReference<>();
        CountDownLatch latch = new CountDownLatch(1);

        loadLpiAsync(fromPortUuid, lpi -> storeResult(result, latch, lpi));

        try {
            if (!latch.await(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                Log.e(TAG, "Timeout loading lost person");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            Log.e(TAG, "InterruptedException loading lost person", e);
            return null;
        }

        return result.get();
    }

    /**
     * Return JSON string with a timestamp and an array containing {@link LostPersonInstance} for
     * all stored Lost Person Instances
     */
    public String getAllLpisAsJson() {
        // Output has the form {"timestamp": <millis>,"lostPersonInstances": [ ... ]}, with the
        // instance JSON filled in from the executor.
        StringBuilder jsonBuilder = new StringBuilder();
        jsonBuilder.append("{");
        jsonBuilder.append("\"timestamp\": ");
        jsonBuilder.append(System.currentTimeMillis());
        jsonBuilder.append(",");
        jsonBuilder.append("\"lostPersonInstances\": [");

        CountDownLatch latch = new CountDownLatch(1);

        StringBuilder instancesBuilder = new StringBuilder();
        // Instances are collected in a separate builder, so the executor thread never touches the
        // header built here.
        executor.execute(()-> this.appendAllMetadataJson(instancesBuilder, latch));

        try {
            if (!latch.await(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                Log.e(TAG, "Timeout loading lost person metadata");
            }
        } catch (InterruptedException e) {
            Log.e(TAG, "InterruptedException loading lost person metadata", e);
            Thread.currentThread().interrupt();
            return null;
        }

        // Same monitor as appendAllMetadataJson, so a task that runs late cannot append while this
        // copy is made.
        synchronized (instancesBuilder) {
            jsonBuilder.append(instancesBuilder);
        }

        // Drops the comma left after the last instance: for instances A and B the text ends with
        // "A,B," and becomes "A,B". With no instances the last character is '[', nothing is
        // removed, and the array is empty.
        if (jsonBuilder.charAt(jsonBuilder.length()-1) == ',') {
            jsonBuilder.replace(jsonBuilder.length()-1, jsonBuilder.length(), "");
        }

        jsonBuilder.append("]}");

        return jsonBuilder.toString();
    }

    /**
     * Returns the motion model file for the subgroup within a LostPersonInstance
     * Failure to access disk or create file will result in an IOException
     * @param motionModelInfo      id and name of the motion model plugin for this subgroup
     * @param subgrouPersonInfoUuid id of this subgroup
     * @param lostPersonInstanceUuid id of the lost person incident
     * @return File to store motion model info for subgroup
     * @throws IOException if the motion model directory cannot be created
     */
    public File getMotionModelDataFile(String motionModelInfo, String subgrouPersonInfoUuid, UUID lostPersonInstanceUuid) throws IOException {
        // The layout is baseDirectory/LPI-<uuid>/motion_model_data/<sanitized plugin
        // name>/<subgroup id>; the returned file itself is not created.
        File lpiDir = lpiDirectory(lostPersonInstanceUuid);
        motionModelInfo = sanitizePluginName(motionModelInfo);
        File mmDir = new File(lpiDir, MOTION_MODEL_DIR + File.separator + motionModelInfo);
        // mkdirs builds all missing levels; a false result turns into an IOException.
        if (!mmDir.exists()) {
            if (!mmDir.mkdirs()) {
                throw new IOException("Unable to create requested file: " + mmDir.getAbsolutePath());
            }
        }
        return new File(mmDir, subgrouPersonInfoUuid);
    }


    /**
     * Returns a list containing the {@link SearchInfo} associated with the
     * LPI uuid (null if interrupted while waiting)
     */
    public List<SearchInfo> getSearches(UUID lpiUuid) {
        List<SearchInfo> result = new ArrayList<>();
        CountDownLatch latch = new CountDownLatch(1);

        // A record that does not exist gives an empty list through loadSearches, not null.
        loadSearchesAsync(lpiUuid, searches -> addAllSearches(result, latch, searches));

        try {
            if (!latch.await(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                Log.e(TAG, "Timeout loading searches");
            }
        } catch (InterruptedException e) {
            Log.e(TAG, "InterruptedException loading searches", e);
            Thread.currentThread().interrupt();
            return null;
        }
        return result;
    }

    /**
     * Blocks until the queued removeSearch reports back or TIMEOUT_SECONDS pass; timeouts and
     * interrupts are only logged, not returned.
     */
    public void removeSearchById(UUID lpiUuid, UUID searchUuid) {
        List<SearchInfo> result = new ArrayList<>();
        final CountDownLatch latch = new CountDownLatch(1);

        removeSearchAsync(lpiUuid, searchUuid, latch::countDown);

        try {
            if (!latch.await(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                Log.e(TAG, "Timeout removing search");
            }
        } catch (InterruptedException e) {
            Log.e(TAG, "InterruptedException removing search", e);
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Blocks like removeSearchById while storeSearch replaces or adds the search; a missing record
     * shows up here only as a timeout.
     */
    public void storeSearchById(UUID lpiUuid, SearchInfo searchInfo) {
        List<SearchInfo> result = new ArrayList<>();
        final CountDownLatch latch = new CountDownLatch(1);

        storeSearchAsync(lpiUuid, searchInfo, latch::countDown);

        try {
            if (!latch.await(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                Log.e(TAG, "Timeout storing search");
            }
        } catch (InterruptedException e) {
            Log.e(TAG, "InterruptedException storing search", e);
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Waits for the rewrite of <id>.json; a failed write never fires the callback, so it appears
     * only as a timeout log line.
     */
    public void updateLpi(LostPersonInstance lostPersonInstance) {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        updateLpiAsync(lostPersonInstance, countDownLatch::countDown);

        try {
            if (!countDownLatch.await(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                Log.e(TAG, "Timeout updating LPI");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            Log.e(TAG, "InterruptedException updating LPI", e);
        }
    }

    /**
     * replaceAll takes regex patterns, but ':' and ' ' have no special meaning there, so every
     * colon becomes '#' and every space '_'. Example: "Model: walk v2" becomes "Model#_walk_v2".
     */
    String sanitizePluginName(String motionModelInfo) {
        return motionModelInfo.replaceAll(":", "#").replaceAll(" ","_");
    }

    /**
     * Callback for deleteAllLpisAsync, run after the records and files are deleted.
     */
    public interface CompletionCallback {
        void complete();
    }

    /**
     * Store the provided instance: its metadata file and its db record
     * @param modifiedLpi instance of LPI, including the UUID under which it is written to disk
     */
    public void createLpi(LostPersonInstance modifiedLpi) {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // If the file write fails, nothing is queued and the latch never counts down, so this
        // waits the full timeout.
        createLpiAsync(modifiedLpi, countDownLatch::countDown);

        try {
            if (!countDownLatch.await(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                Log.e(TAG, "Timeout creating LPI");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            Log.e(TAG, "InterruptedException creating LPI", e);
        }
    }

    /**
     * The file is written on the calling thread and, once written, the record insert is queued.
     * The record id is the instance's own id.
     */
    public void createLpiAsync(LostPersonInstance lostPersonInstance, final Callback transaction) {
        LostPersonInstanceWrapper wrapper = new LostPersonInstanceWrapper();
        wrapper.setId(lostPersonInstance.getId());

        if (saveLpiFiles(wrapper, lostPersonInstance)) {
            // The queued task inserts the record through deleteLpiRecord and then runs the
            // callback.
            executor.execute(() -> deleteLpiRecord(wrapper, transaction));
        }
    }

    /**
     * @param uuid             the fromserverid to remove
     * @param deleteAreaData   -- if true, delete area data associated with uuid, if false keep
     *               the area data file on disk
     * @return true if the removal completed in time, or false on timeout or interruption
     */
    public boolean removeLpi(UUID uuid, boolean deleteAreaData) {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // The return value of removeLpiAsync is ignored here; only the latch decides the result.
        removeLpiAsync(uuid, deleteAreaData, countDownLatch::countDown);

        try {
            if (!countDownLatch.await(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                Log.e(TAG, "Timeout removing LPI");
                return false;
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            Log.e(TAG, "InterruptedException updating LPI", e);
            return false;
        }
        return true;
    }

    /**
     * Queues deleteLpi and drops the UUID's lock entry at once, before the queued task runs, so a
     * later lock lookup for this UUID creates a fresh object. Returns false in every case;
     * completion arrives through the callback.
     */
    public boolean removeLpiAsync(UUID uuid, boolean deleteAreaData, final Callback callback) {
        deleteLpiAsync(uuid, deleteAreaData, callback);
        locks.remove(uuid);

        return false;
    }

    /**
     * Search file names follow the pattern SearchInfo<uuid>.json.
     */
    private String searchFileName(UUID searchUuid) {
        return "SearchInfo" + searchUuid.toString() + ".json";
    }

    /**
     * Matches on the prefix only, so any name starting with SearchInfo passes, whatever its
     * extension.
     */
    private boolean isSearchFile(File f) {
        String name = f.getName();

        return name.startsWith("SearchInfo");
    }

    /**
     * Runs on the executor; the callback gets null when the metadata could not be read or parsed.
     */
    private void loadLpi(LpiCallback callback, UUID lpiUUID) {
        LostPersonInstance instance = this.readLpiMetadata(lpiUUID);
        callback.onLpiLoaded(instance);
    }

    /**
     * The four lock factories ignore the key and differ only in name; computeIfAbsent calls the
     * one passed to it only when the UUID has no lock yet.
     */
    private static ReentrantReadWriteLock createLpiLock(UUID key) {
        return new ReentrantReadWriteLock();
    }

    private static ReentrantReadWriteLock createRemoveSearchLock(UUID key) {
        return new ReentrantReadWriteLock();
    }

    private static ReentrantReadWriteLock createStoreSearchLock(UUID key) {
        return new ReentrantReadWriteLock();
    }

    private static ReentrantReadWriteLock createSaveLpiLock(UUID key) {
        return new ReentrantReadWriteLock();
    }

    /**
     * Returns at once; the callback runs on the executor thread, not on the caller's.
     */
    public void getLpiUuidsAsync(final UuidSetCallback callback) {
        executor.execute(() -> collectLpiUuids(callback));
    }

    public void loadLpiAsync(final UUID lpiUUID, final LpiCallback callback) {
        executor.execute(() -> loadLpi(callback, lpiUUID));
    }

    public void loadSearchesAsync(final UUID lpiUUID, final SearchListCallback callback) {
        executor.execute(() -> loadSearches(lpiUUID, callback));
    }

    /**
     * Ignores lpiUuid and returns an empty searches array every time; stored searches are read
     * through getSearches.
     */
    public String getSearchesJson(UUID lpiUuid) throws IOException {
        return "{\"searches\": []}";
    }

    /**
     * Queues deleteAllLpis; the callback runs on the executor, and only if the base folder could
     * be listed.
     */
    public void deleteAllLpisAsync(final CompletionCallback callback) {
        executor.execute(() -> deleteAllLpis(callback));
    }

    public void removeSearchAsync(final UUID lpiUUID, final UUID uuid, Callback transaction) {
        executor.execute(() -> removeSearch(lpiUUID, uuid, transaction));
    }

    /**
     * The executor is static, so after this every later async call, on any instance, is rejected
     * until getInstance starts a new one. Queued tasks are dropped, and their waiters time out.
     */
    public void shutdown() {
        executor.shutdownNow();
    }

    /**
     * Non-blocking counterpart of storeSearchById; the transaction runs on the executor after the
     * list is saved.
     */
    public void storeSearchAsync(final UUID uuid, final SearchInfo info, Callback transaction) {
        executor.execute(() -> storeSearch(uuid, info, transaction));
    }

    /**
     * Rewrites only the <uuid>.json file; the database record is left as is. The callback fires
     * only when the file was written.
     */
    public void updateLpiAsync(LostPersonInstance lostPersonInstance, Callback callback) {
        executor.execute(() -> writeLpiMetadata(lostPersonInstance, callback));
    }
}
