/*
 * Persists lost person instances (LPIs) and their searches as JSON files in one folder per
 * instance under a storage directory, and keeps in-memory maps of each instance's JSON file and
 * its serialized metadata. A per-instance ReentrantReadWriteLock in lpiLocks guards that data:
 * readers go through getLockedReadLock, and writers call getWriteLockForLostPersonInstance before
 * storeSearch, removeSearch or updateLostPersonInstance, which all demand that the caller already
 * holds the write lock. The expected call order is configure, initialize, start and shutdown:
 * initialize creates the storage directory and mapper, start optionally reloads instances from a
 * load directory and then sets the started flag, and shutdown can erase everything stored. The
 * class also finds the newest mission package folder for an instance and restores motion model
 * state on a background thread.
 */
package com.bbn.roger.osppre.plugin;

import com.bbn.landsar.motionmodel.MotionModelPlugin;
import com.bbn.roger.annotation.Plugin;
import com.bbn.roger.config.AttributeDescription;
import com.bbn.roger.osppre.core_interface.FinderUtils;
import com.bbn.roger.osppre.core_interface.OsppreConfiguration;
import com.bbn.roger.plugin.PluginContext;
import com.bbn.roger.plugin.StartablePlugin;
import com.bbn.roger.plugin.exception.InsufficientConfigurationException;
import com.bbn.roger.plugin.exception.RogerInstantiationException;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.briletec.osppre.api.LostPersonInfo;
import com.briletec.osppre.api.LostPersonInstance;
import com.briletec.osppre.api.OsppreObjectMapper;
import com.briletec.osppre.search.SearchInfo;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock.ReadLock;
import java.util.concurrent.locks.ReentrantReadWriteLock.WriteLock;
import java.util.function.Consumer;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Plugin(author = "Jordan Sample", description = "Plugin to store OSPPRE scenarios and searches")
public class StoreScenariosAndSearchesPlugin implements com.bbn.roger.plugin.Plugin, StartablePlugin {

    /**
     * Configuration key for the prefix of mission package folder names that getLatestMPforLPI
     * looks for; the rest of each matching name is parsed as a timestamp.
     */
    protected static final String BASE_KMZ_DIR_STR_ATTR = "kmz name base";
    protected static final String BASE_KMZ_DIR_STR_DEFAULT = "FINDER-KMZs-";
    public static final String DIR_ATTR = "storage directory";
    public static final String DIR_ATTR_LOAD = "load directory";
    /**
     * Seconds each tryLock waits. getLockedReadLock retries after every timeout, while
     * getWriteLockForLostPersonInstance throws ConcurrentModificationException after one timed
     * wait.
     */
    private static final int LOCK_TIMEOUT_SECONDS = 10;
    /**
     * Prefix of every instance folder name and instance JSON file name; restoreMotionModelData
     * strips it from folder names to get back the UUID.
     */
    private static final String LPI_DASH = "LPI-";
    protected static final String MISSION_PACKAGE_DIR_ATTR = "missionPackageDir";
    
    /**
     * Subfolder of an instance folder holding one folder per motion model, named after that
     * model's key in the plugins map given to restoreMotionModelData.
     */
    static final String MOTION_MODEL_SUBFOLDER = "motion_model_data";

    /**
     * Maximum polling attempts in getLatestMPforLPI; with its 4000 ms sleep, 150 attempts wait up
     * to about 600 seconds.
     */
    protected static final int SLEEP_CYCLE_THRESHOLD = 150;

	private static final Logger LOGGER = LoggerFactory
            .getLogger(StoreScenariosAndSearchesPlugin.class);
	/**
	 * Shared static set, returned as is by getConfigurationAttributes.
	 */
	private static final Set<AttributeDescription> CONFIG_ATTRS = new HashSet<>();

	static {
	    CONFIG_ATTRS.add(new AttributeDescription(DIR_ATTR,
	            "relative directory to store data files in on disk",
	            false, String.class, false));
	    CONFIG_ATTRS.add(new AttributeDescription(DIR_ATTR_LOAD,
                "relative directory to load LPI data files from on disk",
                false, String.class, false));
		CONFIG_ATTRS.add(new AttributeDescription("clear on shutdown",
				"if true, this plugin will erase data it stored on disk (in the storage directory) "
				+ "when it shuts down. If false, this plugin will leave the data on disk.",
				false, Boolean.class, false));
	}

	private File loadDir;
	private ObjectMapper mapper;
	private File storeDir;
	/**
	 * Instance id to its JSON file on disk; readers use it while holding the instance lock.
	 */
	private Map<UUID, File> lostPersonInstances = new ConcurrentHashMap<>();
	/**
	 * Pretty-printed metadata JSON per instance, cached so metadata queries need no file read or
	 * lock; its key set is what getAllLPIIDs and getAllLPIIds report.
	 */
	private Map<UUID, String> lostPersonMetadata = new ConcurrentHashMap<>();
    /**
     * One lock per instance id. An entry marks the instance as live, and both lock methods compare
     * against the current entry after acquiring, to detect a deletion that happened while they
     * waited.
     */
    private Map<UUID, ReentrantReadWriteLock> lpiLocks = Collections.synchronizedMap(new HashMap<>());
	/**
	 * Defaults to true, so stored data is erased at shutdown unless the "clear on shutdown"
	 * property is set to false.
	 */
	private boolean clearOnShutdown = true;
	
	private String dirString = "scenariosAndSearches";
	/**
	 * Stays null unless configured, in which case start loads nothing.
	 */
	private String loadDirString = null;
	/**
	 * Set by start and cleared by stop; lock acquisition and the restore thread check it.
	 */
	private final AtomicBoolean started = new AtomicBoolean(false);
    protected String missionPackageDir = "missionPackages";
    protected String baseKMZDirStr = BASE_KMZ_DIR_STR_DEFAULT;

	@Override
	public void configure(Map<String, Object> properties, PluginContext context)
			throws InsufficientConfigurationException {
	    // Each property is applied only when present, so absent keys keep the field defaults;
	    // values are cast, so a wrong type raises ClassCastException.
	    if (properties.containsKey(DIR_ATTR)) {
	        dirString = (String) properties.get(DIR_ATTR);
	    }
	    if (properties.containsKey(DIR_ATTR_LOAD)) {
            loadDirString = (String) properties.get(DIR_ATTR_LOAD);
        }
		if (properties.containsKey("clear on shutdown")) {
			clearOnShutdown = (Boolean) properties.get("clear on shutdown");
		}
		this.missionPackageDir = (String) properties.getOrDefault(MISSION_PACKAGE_DIR_ATTR, missionPackageDir);
		// Falls back to the constant default, not to the field's current value.
		this.baseKMZDirStr = (String) properties.getOrDefault(BASE_KMZ_DIR_STR_ATTR, BASE_KMZ_DIR_STR_DEFAULT);
	}

    public void copyLPI(UUID lpiID, File outdir)
    {
        // The source folder is resolved before locking; the copy runs only once a read lock is
        // held, and the method returns silently when none can be had (unknown id, or interrupted
        // after stop).
        File sourceDir = getLPIDir(lpiID);
        ReadLock readLock = getLockedReadLock(lpiID);
        if (readLock == null) {
            return;
        }
        try {
            FinderUtils.copyDir(sourceDir, outdir);
        } finally {
            readLock.unlock();
        }
    }

    /**
    * Gets a model data file under a lost person instance in the specified model name sub directory
    * with the given file name.
    *
    * The full name of the file will be:
    * <store_dir>/LPI-<uuid>/motion_model_data/<model_name>/<file_name>
    *
    * The model name directory will be created if it does not exist; the file itself is not created.
    *
    * Returns the file.
    **/
    public File createFileForModelData (UUID lostPersonUUID,
           String modelName, String filename) throws IOException
    {
        File lpiDir = getLPIDir(lostPersonUUID);
        File modelDir = new File(lpiDir, MOTION_MODEL_SUBFOLDER + File.separator + modelName);
        // Checking exists first matters because mkdirs also returns false when the directory is
        // already there, which would otherwise throw the IOException.
        if (! modelDir.exists())
        {
            if (!modelDir.mkdirs())
                throw new IOException("Unable to create requested file: " + modelDir.getAbsolutePath());
        }
        return new File(modelDir, filename);
    }

	public void createLostPersonInstance(LostPersonInstance lostPersonInstance) throws IOException {
	    UUID instanceId = lostPersonInstance.getId();
	    // Fast pre-check only; the putIfAbsent below is the real duplicate test and closes the
	    // race between two threads creating the same id.
	    if (lpiLocks.containsKey(instanceId)) {
	        throw new IllegalArgumentException("already have a LPI with id " + instanceId.toString());
	    }
	    // The write lock is taken before the lock is published in lpiLocks, so any thread that
	    // finds the new entry blocks until metadata, JSON file and file map are all in place.
	    ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
	    WriteLock writeLock = lock.writeLock();
        writeLock.lock();
        try {
            if (lpiLocks.putIfAbsent(instanceId, lock) != null) {
                throw new IllegalArgumentException("already have a LPI with id " + instanceId.toString());
            }
            // Metadata is cached as text; getMetadataForAllLPIsAsJson splices these strings
            // directly into its output.
            lostPersonMetadata.put(instanceId, mapper.writerWithDefaultPrettyPrinter().writeValueAsString(lostPersonInstance.getMetadata()));
            File dir = getLPIDir(instanceId);
            // The file is named after the id, e.g. id u gives LPI-u.json inside folder LPI-u,
            // which isLPIJsonFile later recognizes.
            File outputFile = new File(dir, LPI_DASH + instanceId + ".json");
            mapper.writeValue(outputFile, lostPersonInstance);
            lostPersonInstances.put(instanceId, outputFile);
	    } finally {
            writeLock.unlock();
        }
	}
	
    /**
     * Deletes the data of the lost person instance including all searches and the
     * corresponding area data (if desired)
     * @param lpiId The UUID of the lost person instance to remove
     * @param deleteAreadata If true also removes the underlying map data
     * @return Returns true if there was a corresponding LPI, false otherwise
     */
    public boolean deleteLostPersonInstance(UUID lpiId, boolean deleteAreadata) {
        // Waits for exclusive access so no reader or writer is mid-operation; a null lock (unknown
        // id, or plugin not started) makes the result false.
        WriteLock lostPersonWriteLock = getWriteLockForLostPersonInstance(lpiId);
        if (lostPersonWriteLock != null)
        {
            // Removing the map entry before unlocking makes threads already waiting on this lock
            // fail their identity check once they acquire it, and new callers find no entry, so
            // neither touches the folder being deleted.
            lpiLocks.remove(lpiId);
            lostPersonWriteLock.unlock();
            return deleteLPI(lpiId, deleteAreadata);
        } else
        {
            return false;
        }
    }

    private boolean deleteLPI(UUID uuid, boolean deleteAreadata) {
        LOGGER.debug("Deleting LPI: {}", uuid);
        // The result reports whether either map knew the id before the removals below.
        boolean contained = lostPersonMetadata.containsKey(uuid) || lostPersonInstances.containsKey(uuid);
        String lpMetadataString = lostPersonMetadata.remove(uuid);
        lostPersonInstances.remove(uuid);
        // getLPIDir creates the folder if it is missing, so the listing below has a directory to
        // read.
        File lpiDir = getLPIDir(uuid);
        File[] listFiles = lpiDir.listFiles();
        for (File file : listFiles) {
            deleteRecursively(file);
        }
        // The area data id is parsed from the metadata text that remove returned above; a parse or
        // lookup failure is only logged, and the folder deletion still follows.
        if (deleteAreadata && (lpMetadataString != null)) {
            try {
                LostPersonInfo lpMetadata = mapper.readValue(lpMetadataString, LostPersonInfo.class);
                OsppreConfiguration.getInstance().getAreaDataManager().clearAreaDataForId(lpMetadata.getAreaDataid());
            } catch (IOException e) {
                LOGGER.warn("Unable to delete area data for lpi {}", uuid);
            }
        }
        // File.delete removes only empty directories, which is why the contents are deleted first.
        if (!lpiDir.delete()) {
            LOGGER.warn("Unable to delete file: {}", lpiDir.getAbsolutePath());
        }
        
        return contained;
    }
    
    private File getLPIDir(UUID uuid) {
        // Resolves storage/LPI-<uuid> and creates it with a single mkdir whose result is ignored,
        // so any caller, even a read, can create an empty folder for an unknown id; storeDir must
        // already be set by initialize.
        File dir = new File(storeDir.getAbsoluteFile(), LPI_DASH + uuid.toString());
        if (!dir.isDirectory()) {
            dir.mkdir();
        }
        return dir;
    }

    /**
     * Gets the read lock on the lost person instance
     * @param lpid ID of the LPI to get a read lock on
     * @return Returns the read lock on this LPI or null if there is no LPI with this ID
     */
    private ReadLock getLockedReadLock(UUID lpid) {
        ReentrantReadWriteLock lostPersonReentrantReadWriteLock = lpiLocks.get(lpid);
        if (lostPersonReentrantReadWriteLock != null) {
            ReadLock lostPersonlostPersonReadLock = lostPersonReentrantReadWriteLock.readLock();
            boolean acquiredReadLock = false;
            // A 10 second timeout just retries, so this can block for as long as a writer keeps
            // the lock.
            while (!acquiredReadLock) {
                try {
                    acquiredReadLock = lostPersonlostPersonReadLock.tryLock(LOCK_TIMEOUT_SECONDS, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // On interrupt while started, the recursive call starts over with a fresh map
                    // lookup; once stopped, the interrupt flag is restored and null is returned.
                    if (isStarted()) {
                        return getLockedReadLock(lpid);
                    } else {
                        Thread.currentThread().interrupt();
                        return null;
                    }
                }
            }
            //double check that the entry in the map is the same as the entry we see
            // in case was deleted between when we checked it and we got the lock
            if (lostPersonReentrantReadWriteLock.equals(lpiLocks.get(lpid))) {
                return lostPersonlostPersonReadLock;
            }
        }
        return null;
    }

    private void deleteRecursively(File file) {
        // Depth first: children go before their parent because File.delete fails on non-empty
        // directories; listFiles returns null for plain files, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        if (!file.delete()) {
            LOGGER.warn("Unable to delete file: {}", file.getAbsolutePath());
        }
    }

    private boolean isLPIJsonFile(File file) {
        String name = file.getName();
        // Matches names such as LPI-u.json, but not the LPI-u.json.tmp that updateLPI writes
        // temporarily.
        return name.startsWith(LPI_DASH) && name.endsWith(".json");
    }

    /**
     * The new content is written to a temporary file that then replaces the old file, at the
     * same path that lostPersonInstances maps to.
     */
    private void updateLPI(File oldLPIFile, LostPersonInstance lostPersonInstance)
			throws JsonGenerationException, JsonMappingException, IOException {
	    // Writing to a sibling .tmp file first means a failure during serialization leaves the
	    // existing file untouched; the move then replaces the old file under the same path.
	    File tempFile = new File(oldLPIFile.getParentFile(), oldLPIFile.getName() + ".tmp");
        mapper.writerWithDefaultPrettyPrinter().writeValue(tempFile, lostPersonInstance);
        Files.move(tempFile.toPath(), oldLPIFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

    public String getLatestMPforLPI(String lpiId) throws IOException {
        //Wait until the latest Mission Package (kmz) has been unzipped.
        int threshold = 0;
        // Relative to the working directory; with the default setting this is
        // web/missionPackages/<lpiId>/.
        String missionPackagePath = "web" + File.separator + this.missionPackageDir + File.separator + lpiId + File.separator;
        LOGGER.info("Looking for file at {}", missionPackagePath);
        File missionPackageDir = new File(missionPackagePath);
        String[] wmsFiles = null;
        // list returns null while the directory does not exist or cannot be read, which is the
        // retry condition; an existing empty directory gives an empty array, ends the loop and
        // reaches the empty-dates exception.
        while (wmsFiles == null && threshold++ < SLEEP_CYCLE_THRESHOLD) {
            wmsFiles = missionPackageDir.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.startsWith(baseKMZDirStr);
                }
            });
            if (wmsFiles == null) {
                LOGGER.debug("Sleeping to wait for unzipping to complete at {}", missionPackagePath);
                try {
                    Thread.sleep(4000);
                } catch (InterruptedException e) {
                    LOGGER.error("InterruptException waiting for sleep", e);
                    // With the flag restored, later sleeps throw at once, so the remaining
                    // attempts run without waiting.
                    Thread.currentThread().interrupt();
                }
            }
        }
        if (wmsFiles == null) {
            LOGGER.error("Couldn't find file: {}", missionPackagePath);
            throw new FileNotFoundException(missionPackagePath);
        }
        // The part after the prefix must read two-digit year, month, day, a literal T, then hours,
        // minutes and seconds with no separators; names that fail to parse are logged and skipped.
        String timeFormatStr = "yy-MM-dd'T'HHmmss";
        DateFormat df = new SimpleDateFormat(timeFormatStr);
        List<Date> dates = new ArrayList<>();
        for (String folder : wmsFiles) {
        String time = folder.substring(baseKMZDirStr.length());
            try {
                dates.add(df.parse(time));
            } catch (ParseException e) {
                LOGGER.error("Directory found with incompatible naming structure: " + folder + " - skipping this directory.");
            }
        }
        if (dates.isEmpty()) {
            throw new FileNotFoundException("No mission package found in " + missionPackagePath);
        }
        Collections.sort(dates);
        // Returns the newest timestamp in that same format, i.e. a folder suffix rather than the
        // full folder name.
        return df.format(dates.get(dates.size() - 1));
    }

    public LostPersonInstance getLostPersonInstance(UUID lpid) throws IOException {
        ReentrantReadWriteLock reentrantReadWriteLock = lpiLocks.get(lpid);
        // A thread that already holds the write lock, e.g. between
        // getWriteLockForLostPersonInstance and updateLostPersonInstance, reads the file directly
        // instead of entering the read lock wait loop.
        if (reentrantReadWriteLock != null && reentrantReadWriteLock.writeLock().isHeldByCurrentThread()) {
            File lpFile = lostPersonInstances.get(lpid);
            if(lpFile == null) {
                LOGGER.error("No file for LPI with uuid={}", lpid);
                return null;
            }
            return mapper.readValue(lpFile, LostPersonInstance.class);
        } else
        {
            ReadLock lpiReadLock = getLockedReadLock(lpid);
            if (lpiReadLock != null) {
                try {
                    File lpFile = lostPersonInstances.get(lpid);
                    LOGGER.debug("Reading Lost Person instance from file: {}", lpFile);
                    if(lpFile == null) {
                        LOGGER.error("No file for LPI with uuid={}", lpid);
                        return null;
                    }
                    return mapper.readValue(lpFile, LostPersonInstance.class);
                } finally {
                    lpiReadLock.unlock();
                }
            }
            // Null both for an unknown id and when the lock could not be taken after stop.
            return null;
        }
    }

	public String getMetadataForAllLPIsAsJson() {
	    // Output has the form {"timestamp": <millis>,"lostPersonInstances": [m1,m2]}, built from
	    // cached metadata text without taking any instance lock.
	    StringBuilder output = new StringBuilder();
	    output.append("{");
        output.append("\"timestamp\": ");
        output.append(System.currentTimeMillis());
        output.append(",");
        output.append("\"lostPersonInstances\": [");
	    lostPersonMetadata.values().forEach(new Consumer<String> () {
            @Override
            public void accept(String lpiMetadata) {
                output.append(lpiMetadata).append(',');
            }
	    });
	    // Strips only the comma after the last element; with no instances the last character is
	    // '[', nothing is removed, and the array comes out empty.
	    if (output.charAt(output.length() - 1) == ',') {
            output.replace(output.length() - 1, output.length(), "");
	    }
	    output.append("]}");
	    return output.toString();
	}

	public LostPersonInfo getMetadataForLPI(UUID lpid) throws IOException {
        // Reads the cached text without the instance lock; an unknown id gives null.
        String lpMetadata = lostPersonMetadata.get(lpid);
        if (lpMetadata != null) {
            return mapper.readValue(lpMetadata, LostPersonInfo.class);
        }
        return null;
	}

	public List<SearchInfo> getSearches(UUID lpiId) throws IOException {
	    Lock readLock = getLockedReadLock(lpiId);
	    if (readLock == null) {
	        // An unknown id, or a failed lock wait after stop, yields an empty list rather than an
	        // error.
	        return new ArrayList<>();
	    }
	    try {
	        File directory = getLPIDir(lpiId);
	        List<SearchInfo> searches = new ArrayList<>();
	        if (!directory.isDirectory()) {
	            return searches;
	        }
	        for ( File file : directory.listFiles()) {
	            // Any file whose name starts with SearchInfo is deserialized; a parse error
	            // propagates as IOException after the finally block releases the lock.
	            if (isSearchFile(file)) {
	                SearchInfo fromJSON = mapper.readValue(file, SearchInfo.class);
	                searches.add(fromJSON);
	            }
	        }
	        return searches;
	    } finally {
	        readLock.unlock();
	    }
	}

    public WriteLock getWriteLockForLostPersonInstance(UUID lpid) {
        ReentrantReadWriteLock lostPersonReentrantReadWriteLock = lpiLocks.get(lpid);
        if (lostPersonReentrantReadWriteLock != null) {
            WriteLock lostPersonLock = lostPersonReentrantReadWriteLock.writeLock();
            boolean acquiredLock = false;
            while (!acquiredLock) {
                // Checked on every pass, so after an interrupt the retry continues only while the
                // plugin is started.
                if (!isStarted()) {
                    return null;
                }
                try {
                    //try to get the lock immediately
                    acquiredLock = lostPersonLock.tryLock();
                    if (!acquiredLock) {
                        //if that fails wait for up to the lock timeout
                        acquiredLock = lostPersonLock.tryLock(LOCK_TIMEOUT_SECONDS, TimeUnit.SECONDS);
                    }
                    if (acquiredLock) {
                        //double check that the entry in the map is the same as the entry we see
                        // in case it was deleted between when we checked it and we got the lock
                        if (lostPersonReentrantReadWriteLock.equals(lpiLocks.get(lpid))) {
                            return lostPersonLock;
                        } else {
                            LOGGER.debug("Lock removed from map while waiting for LPI {}", lpid);
                            break;
                        }
                    } else {
                    	LOGGER.debug("Writelock hold count={}, readlock hold count={}", lostPersonReentrantReadWriteLock.getWriteHoldCount(), lostPersonReentrantReadWriteLock.getReadHoldCount());
                        // Unlike readers, writers do not wait indefinitely: after one timed
                        // attempt the caller gets ConcurrentModificationException, while an
                        // interrupt during the wait loops back and retries.
                        throw new ConcurrentModificationException("Another thread holds the lock for " + lpid.toString());
                    }
                } catch (InterruptedException e) {
                    continue;
                }
            }
        } else {
            //No lock for this LPI, it may already have been deleted
            LOGGER.debug("No lock found for UUID='{}', possibly already deleted.", lpid);
            return null;
        }
        return null;
    }

	@Override
	public void initialize() throws RogerInstantiationException {
		this.storeDir = new File(dirString);
		storeDir.mkdirs();
		// The mkdirs result is ignored; canWrite covers both a failed creation and missing
		// permission.
		if (!storeDir.canWrite()) {
			throw new RogerInstantiationException(
					"Cannot write to " + storeDir.getAbsolutePath());
		}
        if (loadDirString != null) {
            loadDir = new File(loadDirString);
            if (!loadDir.canRead()) {
                throw new RogerInstantiationException(
                        "Cannot read from " + loadDir.getAbsolutePath());
            }
        }
		// The mapper is null until this point, so every method that serializes requires initialize
		// to have run.
		mapper = OsppreObjectMapper.getInstance();
	}

	public void loadLostPersonInstances(File dir) {
		// Uses a fixed land cover name; start passes the configured land cover type instead.
		loadLostPersonInstances(dir, "National Land Cover Data Base");
	}

	public String readJsonForAllSearches(UUID lpiId) throws IOException {
	    ReadLock lost_person_read_lock = getLockedReadLock(lpiId);
	    if (lost_person_read_lock == null) {
	        return "{\"searches\": []}";
	    }
	    try {
	        File lpiDir = getLPIDir(lpiId);
	        LOGGER.debug("Search JSON creation: lost person instance directory: {}", lpiDir.getName());
	        StringBuilder output = new StringBuilder();
	        output.append("{\"searches\": [");

	        for (File file : lpiDir.listFiles()) {
	            if (isSearchFile(file)) {
	                // Lines are appended with no separator, so each search file's pretty-printed
	                // JSON is embedded with only its formatting line breaks dropped.
	                try (Stream<String> lines = Files
	                        .lines(file.toPath(), StandardCharsets.UTF_8)) {
	                    lines.forEach(s -> output.append(s));
	                    output.append(',');
	                }
	            }
	        }
	        // Finds the comma appended after the last search file; with no search files the output
	        // has no comma and stays as the opening bracket.
	        int lastComma = output.lastIndexOf(",");
	        if (lastComma != -1) {
	            output.replace(lastComma, output.length(), "");
	        }
	        output.append("]}");
	        return output.toString();
	    } finally {
	        lost_person_read_lock.unlock();
	    }
	}

	public boolean removeSearch(UUID lpiId, UUID searchId) {
        //make sure we have the lock for this item
        ReentrantReadWriteLock lostPersonReentrantReadWriteLock = lpiLocks.get(lpiId);
        // The caller must hold this instance's write lock from getWriteLockForLostPersonInstance;
        // an unknown id throws the same exception.
        if (lostPersonReentrantReadWriteLock == null || !lostPersonReentrantReadWriteLock.writeLock().isHeldByCurrentThread()) {
            throw new ConcurrentModificationException("Another thread holds the lock for " + lpiId.toString());
        }
	    File directory = getLPIDir(lpiId);
        // True is returned only when the file existed and File.delete succeeded.
        String fileName = getSearchFilenameFromUUID(searchId);
        File fileToDelete = new File(directory, fileName);
        if (fileToDelete.exists()) {
            LOGGER.debug("Deleting {}", fileToDelete);
            return fileToDelete.delete();
        }
	    return false;
	}

    public void restoreMotionModelData(ConcurrentMap<String, MotionModelPlugin> plugins) {
    	
    	// Runs on its own thread so the caller is not blocked; it polls the started flag once per
    	// second for up to 600000 ms, i.e. ten minutes.
    	Thread thread = new Thread(()-> {
    		//wait a bit for the this StoreScenariosAndSearchesPlugin to start before reading lpis
    		long runStart = System.currentTimeMillis();
    		while (!isStarted() && (System.currentTimeMillis() - runStart < 600000L)) {
    			try {
    				Thread.sleep(1000);
    			} catch (InterruptedException e) {
    				LOGGER.warn("Thread interrupted", e);
    				Thread.currentThread().interrupt();
    			}
    		}
    		if (isStarted()) {
    			File[] lpiFolders = storeDir.getAbsoluteFile().listFiles();
                if (lpiFolders == null) {
                    return;
                }
    			for (File lpiFolder : lpiFolders) {
    				UUID lpiId;
    				try {
    					// Every entry in the storage directory is a candidate; replace strips
    					// every occurrence of the prefix, and names that still fail to parse as a
    					// UUID are logged and skipped.
    					lpiId = UUID.fromString(lpiFolder.getName().replace(LPI_DASH, ""));
    				} catch (IllegalArgumentException e) {
    					LOGGER.error("IllegalArgumentException parsing lpiFolder: {}, skipping",
    							lpiFolder.getAbsolutePath(), e);
    					continue;
    				}
    				//get read lock but don't deserialize the lpi
    				ReadLock lpiLock = getLockedReadLock(lpiId);
    				if (lpiLock == null) {
    					continue;
    				}
    				try {
    					File lpiDir = getLPIDir(lpiId);
    					File motionModelDir = new File(lpiDir, MOTION_MODEL_SUBFOLDER);
    					// The continue inside try still runs the finally block, so the lock is
    					// released.
    					if (!motionModelDir.exists()) {
    						//skip this lpi and go onto the next
    						continue;
    					}
    					for (File moduleDataFolder : motionModelDir.listFiles()) {
    						String moduleName = moduleDataFolder.getName();
    						// A model folder is restored only when its name equals a key in the
    						// plugins map; others are ignored.
    						if (plugins.containsKey(moduleName)) {
    							//we have the plugin and some data files to try to restore
    							File[] files = moduleDataFolder.listFiles();
    							if (files.length == 0) {
    								continue;
    							}
    							Map<String, File> namesToFileMap = new HashMap<>();
    							for (File f: files) {
    								// Keys are bare file names, e.g. a file created via
    								// createFileForModelData(id, model, "x") appears under "x".
    								namesToFileMap.put(f.getName(), f);
    							}
    							LOGGER.debug("Restoring {} to {} for LPI {}", namesToFileMap, moduleName, lpiId);
    							try {
    								plugins.get(moduleName).restoreModelState(lpiId, namesToFileMap);
    							} catch (Exception e) {
    								LOGGER.warn("Could not restore model state for lpi id: {}", lpiId, e);
    							} 
    						}
    					}
    				} finally {
    					//always release the lock
    					lpiLock.unlock();
    				}
    			}
    		} else {
    			LOGGER.error("Timed out waiting for StoreScenariosAndSearches Plugin to start, not restoring Motion Model data");
    		}
    	});
    	thread.start();
    }
    
	/**
     *  Shuts down the plugin and, if configured, deletes the stored files.
     *
     */
	@Override
	public void shutdown() {
		if (clearOnShutdown) {
            // Clearing the lock map first makes later lock lookups find nothing, so new readers
            // and writers give up instead of touching files being deleted.
            lpiLocks.clear();
		    lostPersonMetadata.clear();
		    if (storeDir == null || !storeDir.exists()) {
		        LOGGER.debug("StoreDir is null or already deleted");
		    } else {
	            LOGGER.info("Deleting stored search and LPI files");
	            // Deletes everything inside each LPI folder, including nested folders, then the
	            // folder itself. Any entry that fails to delete is only logged.
	            for (File lpiFolder : storeDir.listFiles()) {
	                for (File file : lpiFolder.listFiles()) {
	                    deleteRecursively(file);
	                }
	                if (!lpiFolder.delete()) {
	                    LOGGER.warn("Unable to delete file: {}", lpiFolder.getAbsolutePath());
	                }
	            }
	            if (!storeDir.delete()) {
	                LOGGER.warn("Unable to delete file: {}", storeDir.getAbsolutePath());
	            }
			}
		} else {
		    LOGGER.debug("Not deleting stored search/LPI files at {}", storeDir.getAbsolutePath());
		}
	}

	@Override
	public void start() {
		// Instances are loaded before started is set, so a waiting restoreMotionModelData thread
		// sees them; lock waits interrupted during this load return null because the plugin is not
		// yet started.
		if (loadDir != null) {
			loadLostPersonInstances(loadDir,
					OsppreConfiguration.getInstance().getLandcoverType());
		}
		started.set(true);
	}

	public void storeSearch(UUID lpiId, SearchInfo searchInfo) throws IOException {
	    //make sure we have the lock for this item
        ReentrantReadWriteLock lostPersonReentrantReadWriteLock = lpiLocks.get(lpiId);
        // The caller must hold this instance's write lock; an unknown id throws the same
        // exception.
        if (lostPersonReentrantReadWriteLock == null || !lostPersonReentrantReadWriteLock.writeLock().isHeldByCurrentThread()) {
            throw new ConcurrentModificationException("Another thread holds the lock for " + lpiId.toString());
        }
		File lostPersonInstanceDir = getLPIDir(lpiId);
		String searchFileNameFromUUID = getSearchFilenameFromUUID(searchInfo.getSearchId());
        File file = new File(lostPersonInstanceDir, searchFileNameFromUUID);
        // The file name comes from the search id, so storing the same search again overwrites its
        // earlier file.
        mapper.writerWithDefaultPrettyPrinter().writeValue(file,  searchInfo);
    }

    public void updateLostPersonInstance(LostPersonInstance lostPersonInstance) throws IOException {
        //make sure we have the lock for this item
        ReentrantReadWriteLock lostPersonReentrantReadWriteLock = lpiLocks.get(lostPersonInstance.getId());
        // The caller must hold the write lock of this instance; an unknown id throws the same
        // exception.
        if (lostPersonReentrantReadWriteLock == null || !lostPersonReentrantReadWriteLock.writeLock().isHeldByCurrentThread()) {
            throw new ConcurrentModificationException("Another thread holds the lock for " + lostPersonInstance.getId().toString());
        }
        UUID lpid = lostPersonInstance.getId();
        //Update metadata
        lostPersonMetadata.put(lpid, mapper.writerWithDefaultPrettyPrinter().writeValueAsString(lostPersonInstance.getMetadata()));
        // The else branch covers an instance that has a lock entry but no recorded JSON file,
        // writing a fresh one and recording it.
        if (lostPersonInstances.containsKey(lpid)) {
            //update stored json
            File oldLPIFile = lostPersonInstances.get(lpid);
            updateLPI(oldLPIFile, lostPersonInstance);
        } else {
            //no stored file yet, write a new one
            File dir = getLPIDir(lpid);
            File outputFile = new File(dir, LPI_DASH + lpid + ".json");
            mapper.writerWithDefaultPrettyPrinter().writeValue(outputFile, lostPersonInstance);
            lostPersonInstances.put(lpid, outputFile);
        }

    }

    public void loadLostPersonInstances(File loadDir, String landcoverType) {
        LOGGER.info("Loading LPIs from {}", loadDir.getAbsolutePath());
        if (loadDir.isDirectory()) {
            int count = 0;
            // Expects one folder per instance holding an LPI-*.json and SearchInfo*.json files,
            // the same layout this class writes, so a storage directory from an earlier run can
            // serve as the load directory.
            File[] lpFolders = loadDir.listFiles();
            for (File lpFolder : lpFolders) {
                String folderName = lpFolder.getAbsolutePath();
                if (lpFolder.isDirectory()) {
                    File[] lpis = lpFolder.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File pathname) {
                            return !isSearchFile(pathname) && isLPIJsonFile(pathname);
                        }
                    });
                    if (lpis.length != 0) {
                        // Only the first matching JSON file is used, and listFiles returns names
                        // in no guaranteed order.
                        File file = lpis[0];
                        // count rises only for folders containing an instance file, while the
                        // total counts every entry in the load directory.
                        LOGGER.info("Loading LPI " + ++count + " of " + lpFolders.length + " from {}",  file.getAbsolutePath());
                        
                        File[] searchFiles = lpFolder.listFiles(new FileFilter() {
                            @Override
                            public boolean accept(File pathname) {
                                return isSearchFile(pathname);
                            }
                        });
                        try {
                            LostPersonInstance lpInstance = LostPersonVersionConverter.deserializeLPI(mapper, file);
                            boolean alreadyHaveLPI = lpiLocks.containsKey(lpInstance.getId());
                            // Both values are computed before the test, so area data recovery is
                            // attempted even for an already loaded instance.
                            boolean recoveredAreaData = OsppreConfiguration.getInstance().getAreaDataManager().recoverAreaData(lpInstance.getMetadata().getAreaDataid(), landcoverType);

                            if (!alreadyHaveLPI && recoveredAreaData) {
                                
                                int expectingSearches = lpInstance.getMultiScenarioState().getSearches().size();
                                // The instance is loaded only when the number of search files
                                // equals the number of searches in its JSON; otherwise the whole
                                // folder is skipped.
                                if (expectingSearches != searchFiles.length) {
                                    LOGGER.error("Inconsistant number of searches found trying to load " +
                                            "LPI {}. Found {} search files, but LPI JSON has {} searches.", 
                                            lpInstance.getId(), searchFiles.length, expectingSearches);
                                } else {
                                    // Registers the instance and writes its JSON into the storage
                                    // directory; if another thread registered the same id since
                                    // the check above, the IllegalArgumentException is caught
                                    // below and logged at debug level.
                                    createLostPersonInstance(lpInstance);
                                    
                                    //Write out each of the searches
                                    File lostPersonInstanceDir = getLPIDir(lpInstance.getId());
                                    for (File searchFile : searchFiles) {
                                        SearchInfo searchInfo = mapper.readValue(searchFile, SearchInfo.class);
                                        // Each search is rewritten under a name derived from the
                                        // search id inside its content, not from the source file
                                        // name.
                                        File fileToWriteTo = new File(lostPersonInstanceDir, getSearchFilenameFromUUID(searchInfo.getSearchId()));
                                        mapper.writeValue(fileToWriteTo, searchInfo);
                                    }
                                }
                            } else if (alreadyHaveLPI) {
                                LOGGER.info("Already loaded LPI with id={}", lpInstance.getId());
                            } else {
                                LOGGER.warn("Couldn't load LPI from file: {}, don't have corresponding area data with id={}", folderName, lpInstance.getMetadata().getAreaDataid());
                            
                            }
                        } catch (IOException e) {
                            LOGGER.warn("Couldn't load LPI from file: {}", folderName, e);
                        } catch (IllegalArgumentException e) {
                            LOGGER.debug("Error loading already present LPI", e);
                        }
                    }
                } else {
                    LOGGER.warn("Expected to find LPI directory, but file '{}' is not a directory", folderName);
                }
            }
            
        }
    }

    private String getSearchFilenameFromUUID(UUID uuid) {
        // No separator between prefix and id, e.g. search id s gives SearchInfos.json.
        return "SearchInfo" + uuid.toString() + ".json";
    }

	private boolean isSearchFile(File file) {
        // Matches by prefix alone, covering every name produced by getSearchFilenameFromUUID.
        return file.getName().startsWith("SearchInfo");
    }

    public Set<UUID> getAllLPIIDs() {
		// Both id getters return new collections copied from the metadata keys, so callers may
		// modify them freely.
		Set<UUID> lpids = new HashSet<>();
		lpids.addAll(lostPersonMetadata.keySet());
		return lpids;
	}

    public List<UUID> getAllLPIIds() {
        return new ArrayList<>(lostPersonMetadata.keySet());
    }

	@Override
	public Set<AttributeDescription> getConfigurationAttributes() {
		return CONFIG_ATTRS;
	}

    public String getStorageDirAbsPath() {
        // Requires initialize to have set storeDir.
        return this.storeDir.getAbsolutePath();
    }

	@Override
	public boolean isStarted() {
		return this.started.get();
	}

	@Override
	public void stop() {
		started.set(false);
	}

}
