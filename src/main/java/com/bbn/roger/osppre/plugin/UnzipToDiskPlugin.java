/*
 * Extracts ZIP payloads from messages into a directory tree on disk and, separately, saves each
 * payload as a "latest.zip" copy. configure reads the destination root and the metadata keys used
 * to name subdirectories, and initialize then gets the MetadataUtils instance and makes sure the
 * root exists, so both must run before filter. isApplicableTo admits only messages whose
 * "MIME_Type" metadata names a ZIP type. filter builds a nested path from metadata values and
 * checks it still lies under the root before unzipping and writing the copy. filter returns
 * keepZip whatever happens.
 */
package com.bbn.roger.osppre.plugin;

import com.bbn.roger.annotation.Plugin;
import com.bbn.roger.config.AttributeDescription;
import com.bbn.roger.message.ByteArrayPayload;
import com.bbn.roger.message.Message;
import com.bbn.roger.message.MetadataUtils;
import com.bbn.roger.message.Payload;
import com.bbn.roger.osppre.plugin.webmap.UnzipUtils;
import com.bbn.roger.plugin.FilterPlugin;
import com.bbn.roger.plugin.PayloadMapUtils;
import com.bbn.roger.plugin.PluginContext;
import com.bbn.roger.plugin.PluginGoal;
import com.bbn.roger.plugin.StartablePlugin;
import com.bbn.roger.plugin.exception.InsufficientConfigurationException;
import com.bbn.roger.plugin.exception.MalformedMetadataException;
import com.bbn.roger.plugin.exception.RogerInstantiationException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Unzips the ZIP payload of a message into a directory on disk, optionally
 * into subdirectories named from message metadata, and keeps a copy of the
 * latest ZIP.
 */
@Plugin(
		description = "A plugin to unzip the contents of a message containing a ZIP file, to disk.",
		author = "Example Org"
		)
public class UnzipToDiskPlugin implements FilterPlugin, StartablePlugin {

	/**
	 * getGoals hands out a clone, so callers cannot change this shared array.
	 */
	private static final PluginGoal[] GOALS = new PluginGoal[] {
			PluginGoal.TRANSFORM_DATA_TYPE
	};

	/**
	 * Nothing in this class adds to REQ_MSG_ATTRS or GEN_MSG_ATTRS, so their getters return empty
	 * sets shared by every instance.
	 */
	private static final Set<AttributeDescription> REQ_MSG_ATTRS = new HashSet<AttributeDescription>();
	private static final Set<AttributeDescription> GEN_MSG_ATTRS = new HashSet<AttributeDescription>();
	private static final Set<AttributeDescription> CONFIG_ATTRS = new HashSet<AttributeDescription>();

	// attribute names
	public static final String KEEP_ZIP_ATTR = "keepZip";
	public static final String UNZIP_DEST_DIR_ATTR = "unzipDestDir";
	/**
	 * If both this and the list attribute are configured, configure uses this single key and
	 * ignores the list.
	 */
	public static final String METADATA_KEY_FOR_SUBDIR_ATTR = "subdirMetadataKey";
	public static final String METADATA_KEY_FOR_MULTIPLE_SUBDIR_ATTR = "subdirMetadataKeys";

	static {
		// keepZip is optional and unboxed in configure; unzipDestDir is the only attribute marked
		// required.
		CONFIG_ATTRS.add(new AttributeDescription(KEEP_ZIP_ATTR, "If the message should be kept for continued processing after unzipping to disk", false, Boolean.class, /* transactionMetadata */ false));
		CONFIG_ATTRS.add(new AttributeDescription(UNZIP_DEST_DIR_ATTR, "Path to where the ZIPs should be unzipped to", true, String.class, /* transactionMetadata */ false));
		CONFIG_ATTRS.add(new AttributeDescription(METADATA_KEY_FOR_SUBDIR_ATTR, "Optional pointer to metadata that will be used to name a subdirectory that this zip gets extracted to", false, String.class, /* transactionMetadata */ false));
		CONFIG_ATTRS.add(new AttributeDescription(METADATA_KEY_FOR_MULTIPLE_SUBDIR_ATTR, "Optional List of (String) pointers to metadata that will be used to name subdirectories that this zip gets extracted to. Cannot be used with 'subdirMetadataKey' configuration parameter", false, List.class, /* transactionMetadata */ false));
	}

	/**
	 * Both MIME strings are matched case-insensitively in isApplicableTo.
	 */
	private static final String MIME_TYPE_X_ZIP_STRING = "application/x-zip-compressed";
	private static final String MIME_TYPE_ZIP_STRING = "application/zip";

	/**
	 * Set only by start and stop; filter does not check it.
	 */
	private boolean started;

	// attribute values
	private boolean keepZip = true;
	/**
	 * Root for every extraction and every latest.zip; checkInsideDestination measures all written
	 * paths against it.
	 */
	private String unzipDestinationDir;
	/**
	 * No configuration attribute sets this; shutdown deletes the destination tree only while it is
	 * true.
	 */
	private boolean clearOnShutdown = false;
	/**
	 * No configuration attribute sets this; filter writes latest.zip while it is true.
	 */
	private boolean keepLatestZip = true;
	/**
	 * Stays null when neither subdirectory attribute is configured; filter then extracts straight
	 * into the root and looks up "lpiuuid" for the latest.zip folder.
	 */
	private List<String> metadataKeys;

	/**
	 * Assigned in initialize; filter dereferences it, so initialize must run before any message is
	 * filtered.
	 */
	private MetadataUtils metadataUtils;

	private static final Logger LOGGER = LoggerFactory
			.getLogger(UnzipToDiskPlugin.class);

	/**
	 * Both paths are canonicalized, which resolves ".." and symbolic links, and the target must
	 * equal the base or start with base plus a separator. Example: with base /data/out, a metadata
	 * value "../etc" resolves to /data/etc and throws, and /data/out2/x also fails because the
	 * prefix is "/data/out/".
	 */
	private void checkInsideDestination(String path) throws IOException
	{
		String base = new File(unzipDestinationDir).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		String basePrefix = base.endsWith(File.separator) ? base : base + File.separator;
		if (!target.equals(base) && !target.startsWith(basePrefix)) {
			throw new IOException(path + " is outside of " + unzipDestinationDir);
		}
	}

	/**
	 * The result of mkdirs is not checked; if the parent cannot be made, FileOutputStream throws
	 * the IOException instead. An existing file is overwritten.
	 */
	private void writeBytesToFile(byte[] payloadBytes, File outputFile) throws IOException
	{
		// make any Directories that don't exist
		File par = new File(outputFile.getParent());
		par.mkdirs();
		
		try(FileOutputStream fos = new FileOutputStream(outputFile))
		{
			fos.write(payloadBytes);
		}		
	}
	
	@Override
	public void configure(Map<String, Object> properties, PluginContext context)
			throws InsufficientConfigurationException {

		if (properties.containsKey(KEEP_ZIP_ATTR)) {
			// The cast unboxes the value, so it must be a Boolean.
			keepZip = (boolean) properties.get(KEEP_ZIP_ATTR);
		}

		// Stays null if absent; nothing here enforces the required flag.
		unzipDestinationDir = (String) properties.get(UNZIP_DEST_DIR_ATTR);

		if (properties.containsKey(METADATA_KEY_FOR_SUBDIR_ATTR)) {
			// The single key is wrapped as a one-element list, so filter handles both attribute
			// forms with the same loop.
			metadataKeys = Collections
					.singletonList((String) properties.get(METADATA_KEY_FOR_SUBDIR_ATTR));
		} else if (properties.containsKey(METADATA_KEY_FOR_MULTIPLE_SUBDIR_ATTR)) {
			// Unchecked cast; filter later uses each element as a String key.
			this.metadataKeys = (List<String>) (properties
					.get(METADATA_KEY_FOR_MULTIPLE_SUBDIR_ATTR));
		}
		
		LOGGER.debug("Configured with metadata keys: {}", metadataKeys);
	}

	/**
	 * Each configured key present on the message adds one directory level, in list order; absent
	 * keys are skipped. Example: root /data/out, keys [mission, file], mission="m1", file="a.zip"
	 * gives /data/out/m1/a. Any IOException is logged rather than rethrown.
	 */
	@Override
	public boolean filter(Message message) {

		// If the message has metadata that we can use to name building a new
		// subdirectory,
		// then create one using the metadata path and put the zip in there for
		// unzipping

		String suffixPath = unzipDestinationDir; // set the suffix path to be
													// just the root of all the
													// unzipped files for
													// now...

		try {
			if (metadataKeys != null) {
				for (String metadataKey : metadataKeys) {
					if (message.containsMetadata(metadataKey)) {
						String fileName = message.getMetadata(metadataKey).toString();
						fileName = metadataUtils.removeFileExtension(fileName);
						LOGGER.debug(
								"Name for unzipped filePart from metadata: {} (Metadata key='{}')",
								fileName, metadataKey);
						// A separator is added only when the path does not already end with one,
						// so no doubled separators appear.
						suffixPath += (suffixPath.endsWith(File.separator) ? "" : File.separator)
								+ fileName;

					} else {
						LOGGER.debug("Message {} doesn't contain metadata for '{}'",
								message.toString(), metadataKey);
					}
				}
			}

			// Runs before mkdirs, so a metadata value that escapes the root creates no
			// directories.
			checkInsideDestination(suffixPath);

			File unzipDirFile = new File(suffixPath);
			if (!unzipDirFile.exists()) {
				unzipDirFile.mkdirs();
			}

			// The whole payload is read from memory, and UnzipUtils extracts it beneath the built
			// path.
			UnzipUtils.unzip(
					new ByteArrayInputStream(message.getPayload().getBytes()), suffixPath);

			// write the latest.zip into its own directory decided by its uuid
			if (keepLatestZip) {
				// Reset to the root because latest.zip uses only the first key's value, not the
				// full nested path: in the example above it goes to /data/out/m1/latest.zip and is
				// overwritten by each later message with the same value.
				suffixPath = unzipDestinationDir;
				
				// set the string for the metadata key to be the first 
				// key in the metadataKeys field 
				// if the field is empty the default key is "lpiuuid"
				String metadataKeySelection; 
				if (this.metadataKeys == null || this.metadataKeys.isEmpty()) 
				{
					metadataKeySelection = "lpiuuid"; 
				} else 
				{
					metadataKeySelection = this.metadataKeys.get( 0 );
				}
				
				if (message.containsMetadata(metadataKeySelection)) {
					String fileName = message.getMetadata(metadataKeySelection).toString();
					fileName = metadataUtils.removeFileExtension(fileName);
					suffixPath += (suffixPath.endsWith(File.separator) ? "" : File.separator)
							+ fileName + File.separator + "latest.zip";
				} else {
					suffixPath += (suffixPath.endsWith(File.separator) ? "" : File.separator)
							+ "latest.zip";
				}

				// Checked again because the first key's value is spliced into a new path here.
				checkInsideDestination(suffixPath);

				File f = new File(suffixPath);
				writeBytesToFile(message.getPayload().getBytes(), f);
			}
		} catch (IOException ex) {
			// After a failure the message is still kept or dropped according to keepZip.
			LOGGER.error("Unable to write message to " + suffixPath, ex);
		}

		return keepZip;
	}

	@Override
	public void initialize()
			throws com.bbn.roger.plugin.exception.RogerInstantiationException {

		try {
			metadataUtils = MetadataUtils.getInstance();

			// If the path exists but is not a directory, no exception is raised here; later writes
			// under it fail inside filter and are only logged.
			File possibleDir = new File(unzipDestinationDir);
			if (possibleDir.isDirectory()) {
				LOGGER.debug("will unzip files to {}", possibleDir);
			} else {
				if (possibleDir.exists()) {
					// this is not a directory; nothing is done
				} else {
					// A failed mkdirs aborts instantiation, since filter could not write anywhere.
					if (!possibleDir.mkdirs()) {
						throw new RogerInstantiationException(unzipDestinationDir
								+ " doesn't exist and couldn't be created!");
					} else {
						LOGGER.info("Created directory: {}", possibleDir);
					}
				}
			}

		} catch (IOException ex) {
			// Any IOException from the try block is wrapped so startup fails instead of
			// continuing.
			throw new RogerInstantiationException(ex);
		}

	}

	/**
	 * Returns true if the message's MIME type metadata names a ZIP type.
	 */
	@Override
	public boolean isApplicableTo(Message message)
			throws MalformedMetadataException {
		boolean retVal = false;
		// check if the mime_type is in the metadata and is a zip type
		if (message.containsMetadata("MIME_Type")) {
			// The value's toString is compared, so any metadata object type works.
			String mimeType = message
					.getMetadata("MIME_Type").toString();
			if (MIME_TYPE_ZIP_STRING.equalsIgnoreCase(mimeType)
					|| MIME_TYPE_X_ZIP_STRING.equalsIgnoreCase(mimeType)) {
				retVal = true;
			}
		}
		return retVal;
	}

	@Override
	public void shutdown() {
		// delete the unzipped directory
		if (clearOnShutdown) {
			LOGGER.info("Deleting directory: {}", unzipDestinationDir);
			// Removes the whole destination tree, including every latest.zip.
			UnzipUtils.deleteDirectory(unzipDestinationDir);
		}
	}

	@Override
	public Set<AttributeDescription> getConfigurationAttributes() {
		return CONFIG_ATTRS;
	}

	@Override
	public Set<AttributeDescription> getGeneratedMessageAttributes() {
		return GEN_MSG_ATTRS;
	}

	@Override
	public PluginGoal[] getGoals() {
		return GOALS.clone();
	}

	@Override
	public Map<Class<? extends Payload>, Class<? extends Payload>> getPayloadMap() {
		// Byte-array payloads come in and go out; filter only writes to disk and does not change
		// the payload.
		return PayloadMapUtils.oneToOne(ByteArrayPayload.class,
				ByteArrayPayload.class);
	}

	@Override
	public Set<AttributeDescription> getRequiredMessageAttributes() {
		return REQ_MSG_ATTRS;
	}

	@Override
	public boolean isStarted() {
		return started;
	}

	@Override
	public void start() {
		started = true;
	}

	@Override
	public void stop() {
		started = false;
	}
}
