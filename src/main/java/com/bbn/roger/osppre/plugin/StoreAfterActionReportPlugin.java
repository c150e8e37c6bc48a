/*
 * Receives after action reports as JSON string messages on the /FINDER/afterActionReport request
 * path, saves each through Hibernate, and builds a copy of the report's LPI data on disk. filter
 * drives the flow: it parses the payload, calls createAfterActionReport to save the report and
 * register a per-LPI lock, and creates the report directory under the storage directory. It then
 * waits in getLatesteMPforLPI for the newest mission package and copies it while holding the write
 * lock from getWriteLockForAARReportDir. Finally it has the scenario-and-search storage plugin
 * copy the LPI's own files. initialize must run before filter, since it sets the static mapper and
 * the storage directory that filter and getAARDir read.
 */
package com.bbn.roger.osppre.plugin;

import com.bbn.landsar.utils.StatusUpdateMessage;
import com.bbn.roger.annotation.Plugin;
import com.bbn.roger.config.AttributeDescription;
import com.bbn.roger.message.HttpRequestMetadata;
import com.bbn.roger.message.Message;
import com.bbn.roger.message.Payload;
import com.bbn.roger.message.StringPayload;
import com.bbn.roger.orchestration.Orchestrator;
import com.bbn.roger.osppre.core_interface.FinderUtils;
import com.bbn.roger.osppre.plugin.db.HibernateUtil;
import com.bbn.roger.plugin.FilterPlugin;
import com.bbn.roger.plugin.PluginContext;
import com.bbn.roger.plugin.PluginGoal;
import com.bbn.roger.plugin.StartablePlugin;
import com.bbn.roger.plugin.exception.InsufficientConfigurationException;
import com.bbn.roger.plugin.exception.MalformedMetadataException;
import com.bbn.roger.plugin.exception.RogerInstantiationException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.briletec.osppre.api.OsppreObjectMapper;
import com.briletec.osppre.api.groundMovement.AfterActionReportFull;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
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
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock.WriteLock;

import javax.persistence.PersistenceException;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Registered as a filter plugin with the storage goal; start and stop only toggle the started flag
 * that getWriteLockForAARReportDir checks.
 */
@Plugin(
        author = "Jordan Doe, Casey Roe",
        dependencies = {
                "hibernate-core-5.4.22.Final.jar",
                "javassist-3.24.0-GA.jar",
                "byte-buddy-1.10.10.jar",
                "antlr-2.7.7.jar",
                "jboss-transaction-api_1.2_spec-1.1.1.Final.jar",
                "classmate-1.5.1.jar",
                "jandex-2.1.3.Final.jar",
                "javax.activation-api-1.2.0.jar",
                "dom4j-2.1.3.jar",
                "hibernate-commons-annotations-5.1.0.Final.jar",
                "jboss-logging-3.3.2.Final.jar",
                "javax.activation-api-1.2.0.jar",
                "jaxb-runtime-2.4.0-b180830.0438.jar",
                "jaxb-api-2.4.0-b180830.0359.jar",
                "txw2-2.4.0-b180830.0438.jar",
                "istack-commons-runtime-3.0.7.jar",
                "stax-ex-1.8.jar",
                "FastInfoset-1.2.15.jar",
                "javax.activation-api-1.2.0.jar",
                "javax.persistence-api-2.2.jar"
        },
        description = "Plugin to store after action report")
public class StoreAfterActionReportPlugin implements FilterPlugin, StartablePlugin {

    private static final Logger LOGGER = LoggerFactory.getLogger(StoreAfterActionReportPlugin.class);
    // Setting key whose value replaces dirString; initialize resolves the directory under web/.
    public static final String DIR_ATTR = "storage directory";
    // Setting key whose value replaces loadDirString; initialize resolves it under web/ as well.
    public static final String DIR_ATTR_LOAD = "load directory";
    // Fallback name that configure uses when no "search storage plugin name" setting is given.
    private static final String DEFAULT_SCENARIO_AND_SEARCHES_STORAGE_PLUGIN = "StoreScenariosAndSearchesPlugin";
    private static final Set<AttributeDescription> CONFIG_ATTRS;
    private static final PluginGoal[] GOALS = {PluginGoal.STORAGE};
    private File loadDir;
    private String loadDirString = "afterActionReportsLoadDirectory";
    // Static, so all instances share it; it is set in initialize, and filter fails with a logged
    // exception if a message arrives before that.
    private static ObjectMapper mapper;
    private Orchestrator orchestrator;
    private SessionFactory sessionFactory;
    private String dirString = "afterActionReports"; /* relative directory to store data files in on disk */
    private File storeDir;
    // Set by start and cleared by stop; while it is false, getWriteLockForAARReportDir returns
    // null without locking.
    private final AtomicBoolean started = new AtomicBoolean(false);
    // Holds one read-write lock per LPI id, added by createAfterActionReport. An id can be
    // registered only once, and an entry is removed only when storing its report fails.
    private Map<UUID, ReentrantReadWriteLock> aarLocks = new ConcurrentHashMap<>();
    // Looked up by name in configure; filter calls its copyLPI to add the LPI's search areas and
    // overlays to the report directory.
    private StoreScenariosAndSearchesPlugin storagePlugin;
    /**
     * Base string for missionPackage directories
     */
    private static final String BASE_KMZ_DIR_STR = "FINDER-KMZs-";
    //Maximum time to wait for the lock
    private static final int LOCK_TIMEOUT_SECONDS = 10;
    // max number of sleep cycles to wait for the unzip operation to complete
    private static final int SLEEP_CYCLE_THRESHOLD = 150;

    static {
        // Describes the two directory settings that configure reads.
        CONFIG_ATTRS = new HashSet<>();
        CONFIG_ATTRS.add(new AttributeDescription(DIR_ATTR, "relative directory to store data files in on disk", false, String.class, false));
        CONFIG_ATTRS.add(new AttributeDescription(DIR_ATTR_LOAD, "relative directory to load LPI data files from on disk", false, String.class, false));
    }

    // mission packages directory, relative to "web"
    public String missionPackageDir = "missionPackages";
    // Setting key for missionPackageDir; when the key is absent, configure resets the field to
    // missionPackages.
    private static final String MISSION_PACKAGE_DIR_ATTR = "missionPackageDir";


    // Returns web/<missionPackageDir>/<id>/FINDER-KMZs-<stamp> for the newest mission package of
    // an LPI. It polls until the LPI directory can be listed, trying up to 150 times with 4
    // seconds between tries (about 600 seconds). It throws FileNotFoundException if the directory
    // never lists or if no entry name parses as a timestamp.
    private String getLatesteMPforLPI(String id) throws IOException {
        String dataDirPath = "web" + File.separator + missionPackageDir + File.separator + id + File.separator;
        File dataDir = new File(dataDirPath);

        // This listing is only logged; it is null while the directory does not yet exist.
        File[] lpiFiles = dataDir.listFiles();
        if (lpiFiles != null) {
            for (File lpiFile : lpiFiles) {
                LOGGER.info("file {}", lpiFile.getName());
            }
        }

        //grab mission package directories
        int retryCount = 0;
        String[] missionPackageDirs = null;
        // The post-increment test allows exactly 150 listings. list returns null while dataDir is
        // missing, which is read as unzipping not yet finished; an existing directory with no
        // matching entries gives an empty array and ends the loop at once.
        while (missionPackageDirs == null && retryCount++ < SLEEP_CYCLE_THRESHOLD) {
            missionPackageDirs = dataDir.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.startsWith(BASE_KMZ_DIR_STR);
                }
            });
            if (missionPackageDirs == null) {
                LOGGER.info("Sleeping to wait for unzipping to complete");
                try {
                    // wait before retrying
                    Thread.sleep(4000);
                } catch (InterruptedException e) {
                    LOGGER.error("InterruptException waiting for sleep", e);
                    // Restoring the interrupt flag makes every later sleep throw immediately, so
                    // the remaining tries run without pausing.
                    Thread.currentThread().interrupt();
                }

            }
        }

        if (missionPackageDirs == null) {
            throw new FileNotFoundException(dataDirPath);
        }

        /**
         * The mission package directories are named
         * FINDER-KMZs-<formatted-date-time-string>; the date string is
         * extracted from each name, the dates are sorted and the latest
         * one is used.
         */
        DateFormat df = new SimpleDateFormat("yy-MM-dd'T'HHmmss");
        List<Date> dirDates = new ArrayList<>();
        for (String dir : missionPackageDirs) {
            // BASE_KMZ_DIR_STR has exactly 12 characters, so substring(12) strips the prefix and
            // leaves only the timestamp part.
            String dateString = dir.substring(12); // 13th char to end  
            try {
                Date date = df.parse(dateString);
                dirDates.add(date);
            } catch (ParseException ex) {
                LOGGER.error("Directory found with incompatible naming structure: " + dir + " - skipping this directory.");
            }// end of catch block
        }// end of loop

        // sort and add the latest date to the file path
        Collections.sort(dirDates);
        // Reached when entries exist but none of their suffixes match the yy-MM-dd'T'HHmmss
        // pattern.
        if (dirDates.isEmpty()) {
            throw new FileNotFoundException(dataDirPath);
        }
        // The sort is ascending, so the last element is the newest; formatting it with the same
        // pattern rebuilds the directory name.
        dataDirPath += BASE_KMZ_DIR_STR + df.format(dirDates.get(dirDates.size() - 1));

        return dataDirPath;
    }// getLatesteMPforLPI

    @Override
    public void configure(Map<String, Object> settings, PluginContext context)
            throws InsufficientConfigurationException {
        // Setting values are cast to String, so a non-String value throws ClassCastException.
        if (settings.containsKey(DIR_ATTR)) {
            this.dirString = (String) settings.get(DIR_ATTR);
        }
        if (settings.containsKey(DIR_ATTR_LOAD)) {
            this.loadDirString = (String) settings.get(DIR_ATTR_LOAD);
        }
        this.missionPackageDir = (String) settings.getOrDefault(MISSION_PACKAGE_DIR_ATTR, "missionPackages");
        // see if  search storage plugin name is defined and use it otherwise use default name
        String searchStorageName = (String) settings.get("search storage plugin name");
        if (searchStorageName == null){
            searchStorageName = DEFAULT_SCENARIO_AND_SEARCHES_STORAGE_PLUGIN;
        }
        // The cast requires the named plugin to be a StoreScenariosAndSearchesPlugin.
        this.storagePlugin = (StoreScenariosAndSearchesPlugin) context.getUtilityPluginManager().getPluginByName(
                searchStorageName);
        this.orchestrator = context.getOrchestrator();
        LOGGER.info("Loaded storage plugin with name "+ searchStorageName + " from utility manager. Result: " + storagePlugin); 
    }

    /**
     *
     * This method persists the provided after action report and registers a
     * lock for its LPI.
     *
     * @param afterActionReport - The AfterActionReport to be persisted
     * @throws IOException if the after action report cannot be created.
     */
    public void createAfterActionReport(AfterActionReportFull afterActionReport) throws IOException {
        sessionFactory = HibernateUtil.getSessionFactory();
  
        // The LPI id from the nested report is copied onto the top-level report and its up-front
        // info, so all three are saved with the same id.
        UUID requestID = afterActionReport.getAar().getLpiId();
        afterActionReport.setLpiID(requestID); 
        afterActionReport.getUpFrontInfo().setLpiID(requestID);
        ReentrantReadWriteLock lpiLock = new ReentrantReadWriteLock();
        // putIfAbsent makes registration atomic: a second report for the same LPI id fails here,
        // before any database work, and the first report keeps its lock.
        if (aarLocks.putIfAbsent(requestID, lpiLock) != null) {
            throw new IOException("already have an AAR with id " + requestID.toString());
        }
        Session hibSession = sessionFactory.openSession();
        Transaction tx = hibSession.beginTransaction();
        try {
            // saveOrUpdate inserts or updates by the entity's identifier, and flush sends the SQL
            // before the commit.
            hibSession.saveOrUpdate(afterActionReport);
            hibSession.flush();
            tx.commit();
        } catch (PersistenceException ex) {
            // The two-argument remove drops the entry only if it is still this call's lock, so the
            // same id can be submitted again after a failed save.
            aarLocks.remove(requestID, lpiLock);
            if (tx.isActive()) {
                tx.rollback();
            }
            throw new IOException(ex);
        } finally {
            // The session is closed on every path, including when the commit throws.
            hibSession.close();
        }

    }

    @Override
    public boolean filter(Message msg) {
        LOGGER.trace("Filtering message {} ", msg.getMessageID());

        try {
            StringPayload msgContents = (StringPayload) msg.getPayload();
            // get the payload as a string (the actual AfterActionReportFull structure)
            String msContentContents = msgContents.getContent();
            // Malformed JSON throws here and is only logged by the outer catch, with no response
            // to the client.
            AfterActionReportFull afterActionReport = mapper.readValue(msContentContents, AfterActionReportFull.class);
            LOGGER.info("After action report: {}", afterActionReport);
            try {
                createAfterActionReport(afterActionReport);
            } catch (IOException ex) {
                LOGGER.error("Error creating action report", ex);
                FinderUtils.generateErrorResponseForClient(orchestrator, ex.getMessage(), msg);
                return false;
            }

            // dir of all AARs for the LPI
            File targetDir = getAARDir(afterActionReport.getAar().getLpiId());

            // the dir for just one AAR
            File aarReportDir = new File(targetDir, afterActionReport.getAar().getLpiId().toString());

            // create the output dir structure if needed
            aarReportDir.mkdirs();

            // check to see if unzipping is complete and if so, get the most recent directory
            // use FinderUtils to copy files recursively
            try {
                // Can block for about 600 seconds while the mission package is still unzipping; no
                // lock is held during this wait.
                String mpDir = getLatesteMPforLPI(afterActionReport.getAar().getLpiId().toString());
                File srcDir = new File(mpDir);
                // Example: with source web/missionPackages/<id>/FINDER-KMZs-<stamp>, the copy goes
                // to <storage dir>/AAR-LPI-<id>/<id>/FINDER-KMZs-<stamp>.
                File destDir = new File(aarReportDir, srcDir.getName());
                // When this returns null, for example because the plugin is not started, the copy
                // still runs without a lock; a non-null lock is released in the finally block.
                WriteLock lock = this.getWriteLockForAARReportDir(afterActionReport.getAar().getLpiId());
                try {
                    // copy mission packages
                    FinderUtils.copyDir(srcDir, destDir);
                } finally {
                    if (lock != null) {
                        lock.unlock();
                    }
                }
                // copy search areas and overlays
                storagePlugin.copyLPI(afterActionReport.getAar().getLpiId(), aarReportDir);
                // Reached only after both copies succeed; copyLPI runs outside the write lock.
                String retval = "Created AAR for LPI " + afterActionReport.getAar().getLpiId();
                LOGGER.debug(retval + " success!");
                // Only the peer id of the message source is set on the status update; the LPI and
                // search ids are left null.
                StatusUpdateMessage statusMessage = new StatusUpdateMessage(null, null, null, msg.getSource().getPeerId());
                FinderUtils.sendDoneUpdate(orchestrator, retval, statusMessage, msg);
                
            } catch (IOException ex) {
                LOGGER.error(
                        "error copying over mission packages to AAR directory",
                        ex);
                // IOExceptions from the lookup or copy reach the client as an error response.
                FinderUtils.generateErrorResponseForClient(orchestrator, ex.getMessage(), msg);
            }
            
        } catch (Exception e) {
            // Also catches a ClassCastException from a payload that is not a StringPayload, and
            // runtime failures from the lock wait or the storage plugin.
            LOGGER.error("Unable to parse after action report", e);
        }
        // certainly the message has not yet been handled
        return false;
    }

    /**
     *
     * This method finds the correct directory for data associated with the lpi
     * given as a parameter.
     *
     * @param lpiUUID - The UUID to be found.
     * @return - The directory that is the correct directory for the data
     * associated with the LPI.
     */
    public File getAARDir(UUID lpiUUID) {
        File dir = null;
        LOGGER.info("lpi uuid: {}", lpiUUID);
        LOGGER.info("storage dir: {}", this.storeDir.getAbsoluteFile());
        // mkdir creates only the last level, so storeDir must already exist; initialize creates it
        // with mkdirs.
        dir = new File(this.storeDir.getAbsoluteFile(), "AAR-LPI-" + lpiUUID.toString());
        if (!dir.isDirectory()) {
            dir.mkdir();
        }
        return dir;
    }

    @Override
    public Map<Class<? extends Payload>, Class<? extends Payload>> getPayloadMap() {
        // Declares StringPayload as the single payload mapping, matching the type test in
        // isApplicableTo.
        Map<Class<? extends Payload>, Class<? extends Payload>> retVal = new HashMap<>();
        retVal.put(StringPayload.class, StringPayload.class);
        return retVal;
    }

    // Returns the write lock registered for the LPI, or null when none is registered or the plugin
    // is not started. It first tries an immediate tryLock, which takes the lock even if other
    // threads are queued, and then waits up to LOCK_TIMEOUT_SECONDS. On timeout it throws the
    // unchecked ConcurrentModificationException. After a successful return the caller holds the
    // lock and must unlock it.
    public WriteLock getWriteLockForAARReportDir(UUID lpiUUID) {
        ReentrantReadWriteLock rwLock = aarLocks.get(lpiUUID);
        if (rwLock == null) {
            LOGGER.debug("No lock found for UUID='{}', possibly already deleted.", lpiUUID);
            return null;
        }
        WriteLock writeLock = rwLock.writeLock();
        while (isStarted()) {
            try {
                if (writeLock.tryLock() || writeLock.tryLock(LOCK_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                    // Checks that the acquired lock is still the one mapped to the id, because
                    // createAfterActionReport removes the entry when a save fails.
                    if (rwLock.equals(aarLocks.get(lpiUUID))) {
                        return writeLock;
                    } else {
                        LOGGER.debug("Lock removed from map while waiting for LPI {}", lpiUUID);
                        return null;
                    }
                } else {
                    LOGGER.debug("Writelock hold count={}, readlock hold count={}", rwLock.getWriteHoldCount(), rwLock.getReadHoldCount());
                    throw new ConcurrentModificationException("Another thread holds the lock for " + lpiUUID.toString());
                }
            } catch (InterruptedException e) {
                //Don't care
            }
        }
        return null;
    }

    // Paths are relative to the working directory under "web/". Both directories are created if
    // missing; the storage directory must be writable and the load directory readable.
    @Override
    public void initialize() throws RogerInstantiationException {
        // mapper is static, so every instance uses the one set by the most recent initialize.
        mapper = OsppreObjectMapper.getInstance();
        storeDir = new File("web/" + this.dirString);
        storeDir.mkdirs();
        if (!storeDir.canWrite()) {
            throw new RogerInstantiationException("Cannot write to " + storeDir.getAbsolutePath());
        }
        // loadDirString starts non-null, so this branch is skipped only when configure set the
        // setting to null.
        if (loadDirString != null) {
            loadDir = new File("web/" + this.loadDirString);
            loadDir.mkdirs();
            if (!loadDir.canRead()) {
                throw new RogerInstantiationException("Cannot read from " + loadDir.getAbsolutePath());
            }
        }

    }

      @Override
    public boolean isApplicableTo(Message msg) throws MalformedMetadataException {
        // The URI metadata must start with /FINDER/afterActionReport and the payload must be a
        // StringPayload type; both checks are made and logged before returning.
        String requestString = HttpRequestMetadata.HTTP_REQUEST_URI.toString();
        boolean containsRequestString = false;
        if (msg.containsMetadata(requestString)) {
            String httpMetadata = (String) msg.getMetadata(requestString);
            LOGGER.debug("Request string: {}", httpMetadata);
            // the HTTP request URI
            containsRequestString = httpMetadata.startsWith("/FINDER/afterActionReport");
        }
        boolean isStringPayload = StringPayload.class.isAssignableFrom(msg.getPayload().getClass());
        LOGGER.debug("Message contains request prefix,{},: {}, message is string payload: {}", "/FINDER/afterActionReport", containsRequestString, isStringPayload); 
        return containsRequestString && isStringPayload;
    }

    @Override
    public Set<AttributeDescription> getConfigurationAttributes() {
        // Returns the shared static set itself, not a copy.
        return CONFIG_ATTRS;
    }

    @Override
    public Set<AttributeDescription> getGeneratedMessageAttributes() {
        return new HashSet<>();
    }

    @Override
    public PluginGoal[] getGoals() {
        // The clone keeps callers from changing the shared static array.
        return GOALS.clone();
    }

    @Override
    public Set<AttributeDescription> getRequiredMessageAttributes() {
        return new HashSet<>();
    }

    @Override
    public boolean isStarted() {
        return started.get();
    }

    @Override
    public void shutdown() {
        // Only logs; nothing is closed here.
        LOGGER.debug("Shutting down");
    }

    @Override
    public void start() {
        started.set(true);
    }

    @Override
    public void stop() {
        // Clearing the flag makes later getWriteLockForAARReportDir calls return null, so filter
        // then copies without a lock.
        started.set(false);
    }

}
