/*
 * Connects an OsppreCore to the motion model framework as one shared manager, built by getInstance
 * from the first context it receives. configure2 pushes cache locations and default parameter
 * files into configParams and the core, initializes the core, and registers the built-in motion
 * models; after the first pass it re-runs only when a cache location changes. For each request,
 * loadAreaData loads either elevation and land cover or ocean current data for the bounding box
 * and fills the caller's legend lists; on any failure it reports through StatusReporter and
 * returns null. That call also stores the request handler in instanceHandler, which the status
 * update overrides use afterwards, and runLpi hands a run to an LpiRunner.
 */
package talvator.OSPPRE;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.galdetix.android.landsar.utils.AssetUtil;
import com.galdetix.android.landsar.utils.FlavorUtil;
import com.galdetix.android.maps.MapView;
import com.galdetix.coremap.log.Log;
import com.bbn.landsar.geospatial.AbstractElevationData;
import com.bbn.landsar.geospatial.AbstractLandCoverData;
import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.LandCoverMetaData;
import com.bbn.landsar.geospatial.LandCoverMetaDataItem;
import com.bbn.landsar.motionmodel.AreaDataType;
import com.bbn.landsar.motionmodel.MotionModelPlugin;
import com.bbn.landsar.motionmodel.example.ExampleMotionModelPluginWithSearchEval;
import com.bbn.landsar.motionmodel.maritime.SimpleMaritimeMotionModelPlugin;
import com.bbn.landsar.utils.StatusUpdateMessage;
import com.bbn.roger.osppre.core_interface.OsppreConfiguration;
import com.bbn.roger.osppre.plugin.motion_model_arch.LandSARMotionModelManagerPlugin;
import com.bbn.roger.plugin.exception.InsufficientConfigurationException;
import com.bbn.roger.plugin.exception.RogerInstantiationException;
import com.briletec.osppre.api.LostPersonInputs;
import com.briletec.osppre.api.groundMovement.LandCoverLegendData;
import com.briletec.osppre.graphics.ElevationLegendData;
import com.briletec.osppre.graphics.ImageUtils;
import com.briletec.osppre.graphics.NoKnownDataForTimeException;
import com.briletec.osppre.groundMovement.ElevationDataUnavailableException;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

public class OsppreManagerPlugin extends LandSARMotionModelManagerPlugin {
	private final String logTag = OsppreManagerPlugin.class.getSimpleName();
	
	/**
	 * Weak so the manager does not keep the context alive. It stays null when the first
	 * getInstance call passed null, and both runLpi and configure2 give up with a toast when it is
	 * null or cleared.
	 */
	private WeakReference<Context> contextRef;
	
	/**
	 * Starts true and is replaced from the context in the constructor; configure2 copies the
	 * goal-oriented defaults only when it is true and passes it to initializeOsppre.
	 */
	public boolean civFlavor = true;

	protected OsppreCore osppreCore;
	
	/**
	 * Kept across configure2 calls and never cleared. Keys are only overwritten, so when a later
	 * call passes a null cache location, the directory stored earlier stays in the map.
	 */
	protected Map<String, Object> configParams = new HashMap<>();
	
	/**
	 * Advertised area data kinds, filled once in the constructor with the same names that
	 * loadAreaData matches on.
	 */
	protected Set<AreaDataType> areaDataTypes = new HashSet<>();
	
	/**
	 * Locations last applied by configure2, compared case-insensitively on the next call to decide
	 * whether to reconfigure.
	 */
	private String offlineDataCacheLocation;
	private String currentDataCacheLocation;
	
	/**
	 * When non-null, runLpi forces this seed onto every request's inputs; null leaves each
	 * request's own seed in place.
	 */
	private Long randomSeed;

	/**
	 * Keyed by the fixed display names used in registerBuiltInMotionModels; getMotionModelPlugins
	 * hands out this same map.
	 */
	Map<String, MotionModelPlugin> motionModelPlugins = new HashMap<String, MotionModelPlugin>();
	
	/**
	 * Set only after configure2 finishes a full pass; until then every configure2 call
	 * reconfigures, whatever the locations are.
	 */
	private boolean  configured = false;
	
	/**
	 * Private so only getInstance builds it. With a null context the flavour keeps its default and
	 * contextRef stays null; either way the app's directory under external storage is created if
	 * absent.
	 */
	private OsppreManagerPlugin(Context context) {
		if (context != null) {
			civFlavor = FlavorUtil.isCivFlavor(context);
			Log.d(logTag, "ATAK Flavor = " + civFlavor);
			this.contextRef = new WeakReference<>(context);
		}
		File landsarDir = new File(Environment.getExternalStorageDirectory() + "/atak/com.galdetix.android.landsar/");
		if (!landsarDir.exists()) {
			landsarDir.mkdirs();
		}
		
		areaDataTypes.add(new AreaDataType("Elevation", true));
		areaDataTypes.add(new AreaDataType("Landcover", false));
		
		osppreCore = new OsppreCore();
		
		// Empty rather than null, so a first configure2 call with an empty offline location
		// compares as unchanged for that location.
		offlineDataCacheLocation = "";
	}
	
	/**
	 * Null-safe: two nulls are equal, null and non-null are not, and otherwise the lower-cased
	 * strings are compared, so "Cache" matches "cache".
	 */
	private boolean equalsIgnoreCase(final String lhs, final String rhs) {
		return Objects.equals((lhs != null) ? lhs.toLowerCase() : null, (rhs != null) ? rhs.toLowerCase() : null);
	}
	
	private static OsppreManagerPlugin instance;

	/**
	 * Only the first call's context is used; later calls return the existing instance and ignore
	 * their argument. Synchronized: the receiver thread and the main thread may ask at once.
	 */
	public static synchronized OsppreManagerPlugin getInstance(final Context context) {
		if (instance == null) {
			instance = new OsppreManagerPlugin(context);
		}
		return instance;
	}
	
	/**
	 * Registers each built-in model under a fixed name, with this manager as its manager. Runs on
	 * every reconfiguration: put replaces the plugin objects each time, while putIfAbsent keeps
	 * the parameter descriptions, geospatial descriptions and metadata from the first
	 * registration.
	 */
	private void registerBuiltInMotionModels() {
		MotionModelPlugin simpleMaritimeMotionModelPlugin = new SimpleMaritimeMotionModelPlugin();
		motionModelPlugins.put("Open Ocean Model",simpleMaritimeMotionModelPlugin);
		simpleMaritimeMotionModelPlugin.setName("Open Ocean Model");
		simpleMaritimeMotionModelPlugin.setMotionModelManager(this);
		
		motionModelToAttrDescriptions.putIfAbsent("Open Ocean Model", simpleMaritimeMotionModelPlugin.getMotionModelParameters());
		motionModelToGeospatialInputDescriptions.putIfAbsent("Open Ocean Model", simpleMaritimeMotionModelPlugin.getMotionModelGeospatialDescriptions());
		nameToPluginMetadata.putIfAbsent("Open Ocean Model", simpleMaritimeMotionModelPlugin.getMetadata());
		
		MotionModelPlugin exampleMotionModelSearchPlugin = new ExampleMotionModelPluginWithSearchEval();
		motionModelPlugins.put("Example Motion Model With Search", exampleMotionModelSearchPlugin);
		exampleMotionModelSearchPlugin.setName("Example Motion Model With Search");
		exampleMotionModelSearchPlugin.setMotionModelManager(this);
		
		motionModelToAttrDescriptions.putIfAbsent("Example Motion Model With Search", exampleMotionModelSearchPlugin.getMotionModelParameters());
		motionModelToGeospatialInputDescriptions.putIfAbsent("Example Motion Model With Search", exampleMotionModelSearchPlugin.getMotionModelGeospatialDescriptions());
		nameToPluginMetadata.putIfAbsent("Example Motion Model With Search", exampleMotionModelSearchPlugin.getMetadata());
	}

	/**
	 * Builds one legend entry per land cover code present in the data. Known codes use their own
	 * metadata; unknown codes get new items copied from the highest-cost item, which are added to
	 * the metadata, written back to the land cover data and pushed to the core under the area
	 * data's id so later use of that area sees them.
	 */
	@Override
	public List<LandCoverLegendData> fixMissingLandcoverMetadata(final StatusUpdateMessage statusUpdateMessage, final AreaData areaData) throws AbstractLandCoverData.LandcoverException {
		final AbstractLandCoverData currentLandcoverData = areaData.getLandcoverData();

		final List<LandCoverLegendData> landCoverLegendDataList = new ArrayList<>();

		final Set<Short> unregisteredUniqueCodes = new HashSet<>();
		final Set<Short> uniqueCodes = currentLandcoverData.getDataCodes();
		Log.d(logTag, "All landcover codes: " + Arrays.toString(uniqueCodes.toArray()));
		final LandCoverMetaData landCoverMetaData = currentLandcoverData.getMetaData();
		for (short code : uniqueCodes) {
			if (!landCoverMetaData.getCodes().contains(code)) {
				unregisteredUniqueCodes.add(code);
			}
			else {
				final LandCoverMetaDataItem landCoverMetaDataItem = landCoverMetaData.getMetaDataItem(code);
				landCoverLegendDataList.add(LandCoverLegendData.extractFromMetadata(landCoverMetaDataItem));
			}
		}
		// When every code is known, nothing is written back and the core is not updated.
		if (!unregisteredUniqueCodes.isEmpty()) {
			final List<LandCoverMetaDataItem> metaDataItemsAsList = landCoverMetaData.getMetaDataItemsAsList();
			
			// The error is put on the status message before throwing, so loadAreaData only has to
			// report the failure.
			if (metaDataItemsAsList.isEmpty()) {
				statusUpdateMessage.addError("There is no landcover metadata!", "There is no landcover metadata!");
				throw new AbstractLandCoverData.LandcoverException("There is no landcover metadata!", "");
			}
			
			// The strict comparison keeps the first of equal costs: with costs 2, 5, 5 the first
			// item costing 5 is chosen.
			LandCoverMetaDataItem worstLandcoverMetadataItem = metaDataItemsAsList.get(0);
			for (final LandCoverMetaDataItem landCoverMetaDataItem : metaDataItemsAsList) {
				if (landCoverMetaDataItem.getCost() > worstLandcoverMetadataItem.getCost()) {
					worstLandcoverMetadataItem = landCoverMetaDataItem;
				}
			}
			final String message = "Unrecognized land cover code(s): " + unregisteredUniqueCodes;
			Log.w(logTag, message);
			statusUpdateMessage.addWarning(message, "Replacing them with " + worstLandcoverMetadataItem);
			for (short code : unregisteredUniqueCodes) {
				// Takes the soa factor, cost and terrain parameter from the chosen item; the
				// remaining numeric fields are zero.
				final LandCoverMetaDataItem newWorstLandcoverMetadataItem = new LandCoverMetaDataItem(code, "unknown", worstLandcoverMetadataItem.getSoaFactor(), worstLandcoverMetadataItem.getCost(), worstLandcoverMetadataItem.getTerrainResourceParameter(), 0, 0, 0, "copy of most restrictive landcover metadata");
				metaDataItemsAsList.add(newWorstLandcoverMetadataItem);
				landCoverLegendDataList.add(LandCoverLegendData.extractFromMetadata(newWorstLandcoverMetadataItem));
			}
			landCoverMetaData.setMetaDataItemsAsList(metaDataItemsAsList);
			currentLandcoverData.setMetaData(landCoverMetaData);
			osppreCore.updateLandcover(areaData.getId(), currentLandcoverData);
		}
		return landCoverLegendDataList;
	}


	/**
	 * Overwritten by each loadAreaData call and null before the first, so status updates go to the
	 * handler of the most recent load.
	 */
	protected RequestMessageHandler<LostPersonInputSettings> instanceHandler;
	
	/**
	 * Returns the loaded area data and appends to lcLegendList and elevationLegendDataList as
	 * out-parameters. Every failure path adds to statusMessage, reports it through StatusReporter
	 * and returns null, so callers must check for null.
	 */
	protected AreaData loadAreaData(final RequestMessageHandler<LostPersonInputSettings> handler, final Set<AreaDataType> required, final StatusUpdateMessage statusMessage, final LostPersonInputs lpi, final List<LandCoverLegendData> lcLegendList, final List<ElevationLegendData> elevationLegendDataList) {
		instanceHandler = handler;
		
		final BoundingBox bbox = lpi.getBoundingBox();
		
		boolean hasElevation = false;
		boolean hasLandcover = false;
		boolean hasCurrents = false;
		AreaData areaData = null;

		// Elevation and Currents count only when marked required; Landcover counts whenever it is
		// listed.
		for (final AreaDataType data : required) {
			if (data.required && "Elevation".equals(data.typeOfAreaData)) {
				hasElevation = true;
			}
			if (data.required && "Currents".equals(data.typeOfAreaData)) {
				hasCurrents = true;
			}
			if ("Landcover".equals(data.typeOfAreaData)) {
				hasLandcover = true;
			}
		}

		// Currents take priority: ocean data is loaded for the box and start time, and none of the
		// elevation or land cover checks or legends below run.
		if (hasCurrents) {
			try {
				areaData = osppreCore.getMaritimeOnlyAreaData(bbox, lpi.getStartTime());
			} catch (URISyntaxException | IOException | NoKnownDataForTimeException e) {
				final Exception error = e;
				final MapView mapView = MapView.getMapView();
				// Toasts must be shown on the UI thread, so the message is posted through the map
				// view's activity.
				final Activity activity = (Activity) mapView.getContext();
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastHelper.showToast("Error Downloading Current Data: " + error.getMessage());
					}
				});
				statusMessage.addError("ERROR: Error loading current data.", e);
				Log.e(logTag, "ERROR: Error loading current data", e);
				StatusReporter.reportFailure(handler, statusMessage);
				return null;
			}
		} else {
			// Checked before loading so that a box partly outside the elevation model fails early.
			final boolean validAOM = osppreCore.elevationDataContainsBBox(bbox);
			if (!validAOM) {
				statusMessage.addError("ERROR: Part of the bounding box is outside the elevation model.", "Supplied bounding box: " + bbox.toString());
				Log.e(logTag,"part of the bounding box is outside the elevation model, supplied bounding box: {}" + bbox.toString());
				StatusReporter.reportFailure(handler, statusMessage);
				return null;
			}
			
			final LandCoverMetaData landCoverMetaDataFromInput = lpi.getLandcoverMetadata();
			Log.d(logTag, "Landcover metadata from input: " + landCoverMetaDataFromInput);
			// The first attempt asks for real land cover (false). On a land cover error the same
			// call is repeated with true for trivial data after a warning, and only a failure of
			// that retry ends the load.
			try {
				areaData = osppreCore.getAreaData(bbox, false, landCoverMetaDataFromInput, Collections.emptyMap());
				Log.d(logTag, "Land cover data loaded ");
			} catch (AbstractLandCoverData.LandcoverException e) {
				statusMessage.addWarning(e.getErrorForUser() + " Using trivial land cover data. ", e);
				Log.w(logTag, "Could not load land cover data, using trivial land cover data", e);
				try {
					// fall back to trivial land cover data
					areaData = osppreCore.getAreaData(bbox, true, landCoverMetaDataFromInput, Collections.emptyMap());
				} catch (AbstractLandCoverData.LandcoverException e2) {
					Log.e(logTag, "Could not load trivial land cover data!", e2);
					statusMessage.addError("ERROR: Could not load trivial land cover data", e2);
					StatusReporter.reportFailure(handler, statusMessage);
					return null;
				} catch (ElevationDataUnavailableException e2) {
					statusMessage.addError("ERROR: No elevation data is available for this area", e2);
					StatusReporter.reportFailure(handler, statusMessage);
					Log.e(logTag, "No available elevation data for bounding box: " + (bbox == null ? null : bbox.toString()) + " Error: ", e2);
					return null;
				}
			} catch (NegativeArraySizeException | OutOfMemoryError e) {
				statusMessage.addError("ERROR: This bounding box is too big for OSPPRE. Please use a smaller one.", e);
				StatusReporter.reportFailure(handler, statusMessage);
				Log.e(logTag, "Bounding box too big", e);
				return null;
			} catch (ElevationDataUnavailableException e) {
				statusMessage.addError("ERROR: No elevation data is available for this area", e);
				StatusReporter.reportFailure(handler, statusMessage);
				Log.e(logTag, "No available elevation data!", e);
				return null;
			}
			Log.d(logTag, "Areadata id: " + areaData.getId());
			final AbstractElevationData elevationData = areaData.getElevationData();
			// With elevation required, null data fails the load, while equal min and max or any
			// unknown values only add warnings.
			if (hasElevation) {
				Log.d(logTag, "Requires elevation data for lpi with requestId: " + lpi.getRequestId());
				if (elevationData == null) {
					Log.e(logTag, "Could not load elevation data!");
					statusMessage.addError("ERROR: Elevation data is null", "Elevation data is null");
					StatusReporter.reportFailure(handler, statusMessage);
					return null;
				}
				final double elevationDataMin = elevationData.getMinElevation();
				final double elevationDataMax = elevationData.getMaxElevation();
				if (elevationDataMin != elevationDataMax) {
					Log.d(logTag, "Elevation data loaded successfully. Min: " + elevationDataMin + ", Max: " + elevationDataMax);
				}
				else {
					statusMessage.addWarning("Elevation min is same as elevation max: " + elevationDataMin);
					Log.e(logTag, "Elevation min is same as elevation max: " + elevationDataMin + " for AreaData " + areaData.getId());
				}
				final double percentUnknown = elevationData.getPercentUnknown();
				if (percentUnknown != 0) {
					statusMessage.addWarning("Elevation data has some unknown values. " + percentUnknown
							+ "% of the elevation data is unknown");
					Log.w(logTag, "Elevation data has some unknown values. " + percentUnknown
							+ "% of the elevation data is unknown for AreaData " + areaData.getId());
				}
			}
			
			// The elevation legend is built whenever elevation data exists, whether or not it was
			// required.
			if (elevationData != null) {
            	List<ElevationLegendData> elegendData = ImageUtils.calculateLegend(elevationData);
            	elevationLegendDataList.addAll(elegendData);
        	}
			
			if (hasLandcover) {
				Log.i(logTag, "Requires landcover data for lpi " + lpi.getRequestId());
				try {
					// The metadata fix may update the core; its exception ends the load with the
					// status reported as it stands.
					List<LandCoverLegendData> lcLegendData = fixMissingLandcoverMetadata(statusMessage, areaData);
					lcLegendList.addAll(lcLegendData);
				}
				catch (AbstractLandCoverData.LandcoverException e) {
					StatusReporter.reportFailure(handler, statusMessage);
					return null;
				}			
			}
		}
		return areaData;
	}
	
	/**
	 * Applies the seed override first, then needs a live context because LpiRunner is built with
	 * it. Returns the result of execute, or false when the context is gone.
	 */
	public boolean runLpi(LpiHandler<LostPersonInputSettings> handler, LostPersonInputSettings lostPersonInputSettings) {
		if (randomSeed != null) {
			Log.d(logTag, "Random LPI seed set: " + randomSeed);
			lostPersonInputSettings.getInputs().setRandomSeed(randomSeed);
		}
		if(contextRef == null || contextRef.get() == null) {
			Log.e(logTag, "An error occurred. Plugin context was already GC'd.");
			ToastHelper.showToast("An error occurred - Please restart OSPPRE");
			return false;
		}
		LpiRunner handler2 = new LpiRunner(handler, lostPersonInputSettings, this, contextRef.get());
		return handler2.execute();
	}

	/**
	 * Returns true only when either cache location differs, ignoring case, from the last applied
	 * pair, but also reconfigures on the first call. Example: a first call configure2("", null, 3)
	 * matches the initial "" and null, so it returns false yet still configures; a later call with
	 * "/new" returns true and reconfigures again.
	 */
	public boolean configure2(final String offlineDataCacheLocation, final String currentDataCache, final double daysOfCurrentDataToUse){
		boolean configChanged = false;
		
		if (!equalsIgnoreCase(this.offlineDataCacheLocation, offlineDataCacheLocation)
				|| !equalsIgnoreCase(this.currentDataCacheLocation, currentDataCache)) {
			configChanged = true;
		}
		
		if (!configured || configChanged) {
			configParams.put("geodata mode", "disk");
			// A null location leaves any earlier value in configParams.
			if(offlineDataCacheLocation != null) {
				configParams.put("geo cache directory", offlineDataCacheLocation);
			}
			configParams.put("area data directory", Environment.getExternalStorageDirectory().getPath() + "/atak/com.galdetix.android.landsar/AreaData");
			configParams.put("after action report directory", Environment.getExternalStorageDirectory().getPath() + "/atak/com.galdetix.android.landsar/afterActionReports");
			configParams.put("ocean current duration", daysOfCurrentDataToUse);
			if(currentDataCache != null) {
				configParams.put("ocean current data cache", currentDataCache);
			}
			// Checked after configParams is updated but before the core is touched; returning here
			// leaves configured and the stored locations unchanged, so the next call tries again.
			if(contextRef == null || contextRef.get() == null) {
				Log.e(logTag, "An error occurred. Plugin context was already GC'd.");
				ToastHelper.showToast("An error occurred - Please restart OSPPRE");
				return false;
			}
			// The last argument is true only on the first configuration.
			if (civFlavor)
				configParams.put("default goal params", AssetUtil.copyAssetToAppFiles(contextRef.get(),"default-goal-oriented-params.txt", !configured));
			configParams.put("default lpp params", AssetUtil.copyAssetToAppFiles(contextRef.get(),"default-lpp-params.txt", !configured));
			configParams.put("default search params", AssetUtil.copyAssetToAppFiles(contextRef.get(),"default-search-params.txt", !configured));
			configParams.put("default wandering params", AssetUtil.copyAssetToAppFiles(contextRef.get(),"default-wandering-params.txt", !configured));
			// Failures from configure and initializeOsppre are only logged and toasted; the method
			// still records the locations and sets configured.
			try {
				osppreCore.configure(configParams, null);
			} catch (InsufficientConfigurationException e) {
				Log.e(logTag, "error initializing com.galdetix.android.landsar", e);
				ToastHelper.showToast("error with com.galdetix.android.landsar config!");
			}
			try {
				osppreCore.initializeOsppre(civFlavor, true);
			} catch (RogerInstantiationException e) {
				Log.e(logTag, "error initializing com.galdetix.android.landsar config", e);
				ToastHelper.showToast("error initializing com.galdetix.android.landsar config! Please check data cache is set.");
			}
			// Stored after applying, so the next comparison is against what the core was actually
			// given.
			this.offlineDataCacheLocation = offlineDataCacheLocation;
			this.currentDataCacheLocation = currentDataCache;
			
			// With no bounds files only a warning is logged; otherwise each file is passed to
			// beginImport on its own new instance.
			final Set<File> files = osppreCore.getKMLBoundsFiles();
			if (files.isEmpty()) {
				Log.w(logTag, "No KML File for offline data cache");
			} else {
				for (File f : files) {
					Log.d(logTag, "Cache bounds file: " + f.getAbsolutePath());
					atak.core.lc imp = new atak.core.lc(MapView.getMapView().getContext(), false, true, false);
					imp.beginImport(f);
				}
			}
			
			// Re-run on each reconfiguration; see its split between put and putIfAbsent.
			registerBuiltInMotionModels();
			configured = true;
		}
		return configChanged;
	}
	
	@Override
	public void shutdown() {
	}

	@Override
	public File getOrCreateFileForModelData(UUID lostPersonDataUniqueID, String motionModelName, String templateName) throws IOException {
		// Delegates to the shared LostPersonStore, reordering the arguments to name, template, id.
		return LostPersonStore.getInstance(null).getMotionModelDataFile(motionModelName, templateName, lostPersonDataUniqueID);
	}

	/**
	 * Returns the live map rather than a copy, so changes made by callers affect the manager.
	 */
	public Map<String, MotionModelPlugin> getMotionModelPlugins() {
		return motionModelPlugins;
	}

	/**
	 * The core itself serves as the configuration object.
	 */
	public OsppreConfiguration getConfiguration() {
		return osppreCore;
	}
	
	/**
	 * Passing null removes the override.
	 */
	public void setRandomSeed2(final Long randomSeed) {
		this.randomSeed = randomSeed;
	}

	/**
	 * Both status methods go through instanceHandler, the handler of the latest loadAreaData call.
	 */
	@Override
	public StatusUpdateMessage sendInProgressUpdate(String message, StatusUpdateMessage enrichmentMessage) {
		return StatusReporter.sendInProgressUpdate(instanceHandler, message, enrichmentMessage);
	}

	@Override
	public void sendStatusUpdateMessage(StatusUpdateMessage message) {
		StatusReporter.sendStatusUpdate(instanceHandler, message);
	}
}
