package com.briletec.osppre.groundMovement;

import com.bbn.androidawtadapters.factory.AwtAndroidChecker;
import com.bbn.landsar.geospatial.AbstractElevationData;
import com.bbn.landsar.geospatial.AbstractLandCoverData;
import com.bbn.landsar.geospatial.AbstractLandCoverData.LandcoverException;
import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.AreaDataBuilder;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.LandCoverMetaData;
import com.bbn.landsar.geospatial.data_downloader.AdditionalData;
import com.bbn.landsar.geospatial.data_downloader.DataDownloader;
import com.bbn.landsar.geospatial.raster_parser.RasterParser;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.groundMovement.ElevationDownloader;
import com.briletec.osppre.graphics.AbstractLandcoverDownloader;
import com.briletec.osppre.graphics.ImageUtils;
import com.briletec.osppre.graphics.LandCoverFromImage;
import com.briletec.osppre.graphics.NLCDBLandcoverDownloader;
import com.briletec.osppre.graphics.NoKnownDataForTimeException;
import com.briletec.osppre.graphics.OceanCurrentDataProvider;
import com.briletec.osppre.util.Pair;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;

import org.reflections.Reflections;
import org.reflections.scanners.Scanner;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Responsible for creating, loading and maintaining the AreaData objects needed for ground movements
 */
public class AreaDataManager
{
	private static final Logger LOGGER = LoggerFactory.getLogger(AreaDataManager.class);

	/** The credentials supplied for accessing layer protected services.*/
	private static Pair<String, String> layerProtectedCredentials;

	/** SSLContext passed to the land cover downloads */
	private static SSLContext sslContextCACertificate = null;

	/** Land cover type of each known area data id */
	protected static Map<UUID, String> landCoverTypeById = new ConcurrentHashMap<>();

	/** The directory that we write elevation and land cover data to */
	protected File dir = new File("AreaData");

	/**
	 * Shared with the area data objects created here, which receive this manager.
	 */
	final private RasterParser rasterParser;

	public AreaDataManager(RasterParser rasterParser)
	{
		this.rasterParser = rasterParser;
	}

	/**
	 * create an empty data object.
	 * @return an empty data object with the area defined by bb
	 */
	public static TrivialImageBasedLandcoverData createTrivialLandCoverData(BoundingBox bb)
	{
		double southLatDeg = bb.getSouthLatDeg();
		double northLatDeg = bb.getNorthLatDeg();
		double eastLonDeg = bb.getEastLonDeg();
		double westLonDeg = bb.getWestLonDeg();

		LatLonGeo corner = new LatLonGeo(southLatDeg,westLonDeg);
		LatLonGeo eastLonLatGeo = new LatLonGeo(southLatDeg,eastLonDeg);
		LatLonGeo northLatLatGeo = new LatLonGeo(northLatDeg,westLonDeg);

		double ewExtent = corner.getDistanceTo(eastLonLatGeo);
		double nsExtent = corner.getDistanceTo(northLatLatGeo);

		// One grid point per 30 units of distance, truncated toward zero. For example, 20,000 / 30
		// = 666.67 gives 666 points, and an extent under 30 gives 0.
		int numLatPoints = (int) (nsExtent/30);
		int numLonPoints = (int) (ewExtent/30);

		return(new TrivialImageBasedLandcoverData(southLatDeg, northLatDeg, westLonDeg, eastLonDeg, numLatPoints, numLonPoints));
	}

	public static BoundingBox ensureMinSize(BoundingBox bb)
	{
		BoundingBox expanded = bb;
		// A box that already meets the minimum is returned as the same instance, unexpanded.
		if (!meetsMinimumBoundingBoxContraints(bb))
		{
			LOGGER.warn("The bounding box is small for OSPPRE.  Expanding it to the suggested minimum size");
			double expansionDistance = 20.0;
			expanded = bb.expandToMinimum(expansionDistance);
		}
		return(expanded);
	}

	/**
	 * Load any additional data
	 * @param dir directory to load the additional data from
	 */
	private static List<AdditionalData> loadAnyAdditionalData(File dir)
	{
		// find all classes under com.briletec.osppre which inherit from AdditionalData
		Reflections reflections = new Reflections("com.briletec.osppre", new Scanner[0]);
		Set<Class<? extends AdditionalData>> classes = reflections.getSubTypesOf(AdditionalData.class);
		List<AdditionalData> additionalDataList = new ArrayList<>();

		for (Class<? extends AdditionalData> clazz : classes)
		{
			try
			{
				// Each subclass needs a public no-arg constructor. Abstract classes and those
				// without one fail here and are skipped after the stack trace is printed.
				AdditionalData dataDL = clazz.getDeclaredConstructor().newInstance();
				additionalDataList.add(dataDL);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		for (AdditionalData additionalData : additionalDataList)
		{
			additionalData.loadFromDisk(dir);
		}

		return (additionalDataList);
	}

	public static boolean meetsMinimumBoundingBoxContraints(BoundingBox bb)
	{

		double nsExtent = bb.calcNsExtent();
		double ewExtent = bb.calcEwExtent();
		double minimumExtent = 20000.0;
		// Both sides must be strictly larger than the minimum, so an extent of exactly 20000.0
		// fails.
		boolean meetsMinimumExtent = (nsExtent > minimumExtent && ewExtent > minimumExtent);

		return(meetsMinimumExtent);
	}

	/**
	 * Removes all files directly in the given directory. Deletes the directory itself as well.
	 * @param areaDataDir
	 */
	protected static void removeFiles(File areaDataDir)
	{
		LOGGER.info("Deleting {}", areaDataDir);
		// listFiles returns null when the path is not a readable directory, and then nothing
		// inside is touched.
		File[] files = areaDataDir.listFiles();
		if (files != null)
		{
			for (File file : files)
			{
				// Only direct children are deleted, and failures are ignored.
				file.delete();
			}
		}
		// This succeeds only when the directory is already empty, so a leftover subdirectory keeps
		// it in place.
		areaDataDir.delete();
	}

	/**
	 * Clears all area data files in the default directory
	 */
	public void clearAllAreaData()
	{
		// The directories are resolved against this instance's dir, while the ids come from the
		// map shared by all managers.
		for (UUID id : landCoverTypeById.keySet())
		{
			File savedFile = new File(dir, getFilenameFromId(id));
			removeFiles(savedFile);
		}
		// The whole map is emptied, even for ids whose files could not be deleted.
		landCoverTypeById.clear();
	}

	/**
	 * Remove files associated with the area data that we're deleting<br>
	 * This deletes the directories as well
	 * @param id
	 */
	public void clearAreaDataForId(UUID id)
	{
		// The map entry is removed even if the files could not be deleted.
		File areaDataDir = new File(dir, getFilenameFromId(id));
		removeFiles(areaDataDir);
		landCoverTypeById.remove(id);
	}

	/**
	 * Creates a AreadData for a maritime only scenario
	 * @param bb
	 * @param initialTimeMillis
	 * @param timeHorizonDays
	 * @param oceanCurrentDataProvider
	 * @return the newly created areadata
	 * @throws IOException 
	 * @throws URISyntaxException 
	 * @throws NoKnownDataForTimeException 
	 */

	public AreaData createMaritimeOnlyAreaData(BoundingBox bb, long initialTimeMillis, double timeHorizonDays, OceanCurrentDataProvider oceanCurrentDataProvider)
			throws URISyntaxException, IOException, NoKnownDataForTimeException
	{
		TrivialImageBasedLandcoverData data = createTrivialLandCoverData(bb);
		AreaDataImpl areaData = new AreaDataImpl(this, new TrivialElevationData(bb), data, bb);

		String filename = getFilenameFromId(areaData.getId());
		// With no directory set, the folder is made relative to the working directory.
		File areaDataDir = dir!=null ? new File(dir, filename) : new File(filename);
		// The directory is created before the provider receives it as the location for this area's
		// current data.
		areaDataDir.mkdirs();

		// round the time horizon up to whole hours
		int timeHorizonHours = (int) Math.ceil(timeHorizonDays*24);
		areaData.setCurrentData(oceanCurrentDataProvider.getDataForLocationAndTime(bb, initialTimeMillis, timeHorizonHours, areaDataDir));

		recordLandCoverType(areaData.getId(), data.getLandCoverType());
		areaData.writeToFilesById(dir);
		return areaData;
	}

	/** 
	 * Load the data associated with the supplied id
	 * @param id
	 * @return the AreaData associated with the ID
	 * @throws IOException
	 */
	public AreaData loadAreaData(UUID id) throws IOException
	{
		// Only ids recorded in the shared map can be loaded. An unknown id returns null rather
		// than throwing, so callers must check.
		if (landCoverTypeById.containsKey(id))
		{
			String filename = getFilenameFromId(id);

			File areaDataDir;
			if (dir != null) {
				areaDataDir = new File(dir, filename);
			} else {
				LOGGER.warn("Directory has not been set");
				areaDataDir = new File(filename);
			}

			// additional data types are not loaded on Android
			List<AdditionalData> extraData = new ArrayList<>();
			if (!AwtAndroidChecker.isInAndroid())
				extraData = loadAnyAdditionalData(areaDataDir);

			return new AreaDataImpl(this, id, areaDataDir, filename, landCoverTypeById.get(id), extraData);
		}
		else
		{
			LOGGER.error("Unaware of areadata with id={}", id);

			if (LOGGER.isDebugEnabled())
			{
				LOGGER.debug("Have area data with ids: {}", landCoverTypeById.keySet());
			}

			return null;
		}
	}

	/**
	 * Download the land cover and elevation data for the bounding box
	 * @param bb the bounding box for which we need data
	 * @param useGeoTiff whether to use the GeoTIFF version of the NLCD data
	 * @return the downloaded areadata
	 */
	public AreaData loadAreaDataFromInternet(BoundingBox bb, boolean useGeoTiff) throws ElevationDataUnavailableException
	{
		double southLatDegs = bb.getSouthLatDeg();
		double northLatDegs = bb.getNorthLatDeg();
		double eastLonDegs = bb.getEastLonDeg();
		double westLonDegs = bb.getWestLonDeg();

		// find distances between four sides
		LatLonGeo sw = new LatLonGeo(southLatDegs,westLonDegs);
		LatLonGeo se = new LatLonGeo(southLatDegs,eastLonDegs);
		LatLonGeo nw = new LatLonGeo(northLatDegs,westLonDegs);

		double ewExtentMeters = sw.getDistanceTo(se);
		double nsExtentMeters = sw.getDistanceTo(nw);

		// Same spacing as the trivial data: 30 units per point, truncated, so 45,000 gives 1500
		// points.
		int numLatPoints = (int) (nsExtentMeters/30);
		int numLonPoints = (int) (ewExtentMeters/30);

		// Attempt load the LandCoverData, Trivial IF it can't be loaded!
		AbstractLandCoverData landcoverData = new TrivialLandcoverData(southLatDegs, northLatDegs, westLonDegs, eastLonDegs, numLatPoints, numLonPoints);
		LandCoverMetaData lcmd; // defaults to the NLCD metadata
		try
		{
			NLCDBLandcoverDownloader landcoverDownloader = new NLCDBLandcoverDownloader(this);
			lcmd = LandCoverMetaData.getMetadataFor("National Land Cover Data Base");
			landcoverData = landcoverDownloader.getNLCDBLandcoverFromInternet(
					southLatDegs, northLatDegs, westLonDegs, eastLonDegs, numLatPoints, numLonPoints,
					lcmd, useGeoTiff, sslContextCACertificate);
		}
		catch (LandcoverException t)
		{
			LOGGER.warn("Unable to load land cover data, Will proceed with trivial land cover", t);
		}

		// cap the elevation resolution
		int maxNumLatPoints = 2000;
		int maxNumLonPoints = 2000;

		WorldWindElevationFetcher elevationDownloader = new WorldWindElevationFetcher(WorldWindElevationFetcher.getWorldWindElevationModel());

		// Elevation is capped at 2000 points per axis, but land cover keeps the full count. For
		// example, a 90,000 north-south extent gives 3000 land cover rows and 2000 elevation rows,
		// so the two grids need not share a resolution.
		int latElevPoints = Math.min(numLatPoints, maxNumLatPoints);
		int lonElevPoints = Math.min(numLonPoints, maxNumLonPoints);
		// The downloader takes the longitude count before the latitude count, the reverse of the
		// land cover calls.
		AbstractElevationData elevationData = elevationDownloader.getElevationData(southLatDegs, northLatDegs, westLonDegs, eastLonDegs, lonElevPoints, latElevPoints);

		AreaDataImpl areaData = new AreaDataImpl(this, elevationData, landcoverData, bb);
		recordLandCoverType(areaData.getId(), landcoverData.getLandCoverType());
		areaData.writeToFilesById(dir);
		return(areaData);
	}

	public boolean recoverAreaData(UUID id, String landcoverType)
	{
		boolean loaded = false;

		// An id that is already registered counts as recovered without the disk being checked
		// again.
		if (landCoverTypeById.containsKey(id))
		{
			loaded = true;
		}
		else
		{
			String filename = getFilenameFromId(id);
			File ald = new File(dir, filename);

			if (ald.exists() && ald.isDirectory())
			{
				// The id is registered only when the directory exists and nothing required is
				// missing. Otherwise the method returns false and only logs at debug level.
				List<File> missing = AreaDataImpl.listMissingRequiredFiles(ald);

				if (missing.isEmpty())
				{
					// Registers the id under the type the caller supplies; the type is not read
					// back from disk.
					landCoverTypeById.put(id, landcoverType);
					loaded = true;
				}
				else
				{
					LOGGER.debug("Missing files: {} in dir {}", missing, ald.getAbsoluteFile());
				}
			}
			else
			{
				LOGGER.debug("Area data no longer on disk: {}", ald.getAbsoluteFile());
			}
		}

		return loaded;
	}

	public void updateLandcover(UUID id, AbstractLandCoverData landcoverData)
	{
		// Only registered ids are written. An unknown id is logged and its land cover is dropped.
		if (landCoverTypeById.containsKey(id))
		{
			String filename = getFilenameFromId(id);

			File areaDataDir;
			if (dir != null) {
				areaDataDir = new File(dir, filename);
			} else {
				LOGGER.warn("Directory has not been set");
				areaDataDir = new File(filename);
			}

			File landCoverImage = new File(areaDataDir, "landcover_image.png");
			// The adjusted image is written first, then the land cover's own files, into the
			// existing area directory.
			ImageUtils.writeImageFile(landCoverImage, LandCoverFromImage.createAdjustedImage(landcoverData));
			landcoverData.writeFiles(areaDataDir);
		}
		else
		{
			LOGGER.error("Unaware of areadata with id={}", id);

			if (LOGGER.isDebugEnabled())
			{
				LOGGER.debug("Have area data with ids: {}", landCoverTypeById.keySet());
			}
		}
	}

	/**
	 * Loads barebones areadata from the cache
	 * @param cache the offline data caches we can check
	 * @param bb the bounding box for which we need data
	 * @param lcmd 
	 * @return the location for which we need data
	 */
	public AreaData loadFromCache(OfflineDataCache cache, BoundingBox bb, LandCoverMetaData lcmd) throws ElevationDataUnavailableException
	{
		Map<String, DataDownloader> additionalDataToLoad = new HashMap<>();
		return loadFromCache(cache, bb, lcmd, additionalDataToLoad);
	}

	/**
	 * Loads barebones areadata from the cache
	 * @param cache the offline data caches we can check
	 * @param bb the bounding box for which we need data
	 * @param lcmd
	 * @param additionalData the downloaders of the additional data we need
	 * @return the location for which we need data
	 */
	public AreaData loadFromCache(OfflineDataCache cache, BoundingBox bb,
			LandCoverMetaData lcmd, Map<String, DataDownloader> additionalData)
	throws ElevationDataUnavailableException
	{
		try
		{
			AreaData areaData = cache.loadAreaDataFromCache(bb, null, lcmd, additionalData);
			// An area without land cover is neither registered nor written, so loadAreaData(UUID)
			// will not find it later.
			if (areaData.getLandcoverData() != null)
			{
				recordLandCoverType(areaData.getId(), areaData.getLandcoverData().getLandCoverType());
				areaData.writeToFiles(dir);
			}
			return(areaData);
		}
		catch (IllegalArgumentException iae)
		{
			// The cache reports a bad box as IllegalArgumentException. It is rethrown as the
			// checked elevation exception that callers already handle.
			throw new ElevationDataUnavailableException(iae);
		}
	}

	/**
	 * Download the required tiles for the bounding box
	 * @param elevationDownloader
	 * @param bb the bounding box for which we need data
	 * @param loadNlcdLandcover 
	 * @param demLandcover
	 * @param trivialLandcover
	 * @param storeToDisk
	 * @param lcmd 
	 * @return the location for which we need data
	 */
	public AreaData createAreaData(ElevationDownloader elevationDownloader, BoundingBox bb,
			boolean loadNlcdLandcover, AbstractLandcoverDownloader demLandcover,
			boolean trivialLandcover, boolean storeToDisk, LandCoverMetaData lcmd)
	throws LandcoverException, ElevationDataUnavailableException
	{
		Map<String, DataDownloader> additionalData = Collections.emptyMap();
		return createAreaData(elevationDownloader, bb, loadNlcdLandcover, demLandcover, trivialLandcover, storeToDisk, lcmd, additionalData);
	}

	/**
	 * Download the required tiles for the bounding box
	 * @param elevationDownloader
	 * @param bb the bounding box for which we need data
	 * @param loadNlcdLandcover 
	 * @param demLandcover
	 * @param trivialLandcover
	 * @param storeToDisk not used
	 * @param lcmd 
	 * @param additionalData
	 * @return the location for which we need data
	 */
	public AreaData createAreaData(ElevationDownloader elevationDownloader, BoundingBox bb,
			boolean loadNlcdLandcover, AbstractLandcoverDownloader demLandcover,
			boolean trivialLandcover, boolean storeToDisk, LandCoverMetaData lcmd,
			Map<String, DataDownloader> additionalData)
	throws LandcoverException, ElevationDataUnavailableException
	{
		double southLatDegs = bb.getSouthLatDeg();
		double northLatDegs = bb.getNorthLatDeg();
		double eastLonDegs = bb.getEastLonDeg();
		double westLonDegs = bb.getWestLonDeg();

		// find distances between four sides
		LatLonGeo sw = new LatLonGeo(southLatDegs,westLonDegs);
		LatLonGeo se = new LatLonGeo(southLatDegs,eastLonDegs);
		LatLonGeo nw = new LatLonGeo(northLatDegs,westLonDegs);

		double ewExtentMeters = sw.getDistanceTo(se);
		double nsExtentMeters = sw.getDistanceTo(nw);

		// One point per 30 units, truncated. These counts size the land cover grid directly and,
		// after capping, the elevation grid.
		int numLatPoints = (int) (nsExtentMeters/30);
		int numLonPoints = (int) (ewExtentMeters/30);

		LOGGER.debug(" numLat={}, north-south distance: {}, numLon={}, east-west distance: {}",
				numLatPoints,
				nsExtentMeters,
				numLonPoints,
				ewExtentMeters);

		AbstractLandCoverData landcoverData;

		if (trivialLandcover)
		{
			landcoverData = new TrivialLandcoverData(southLatDegs, northLatDegs, westLonDegs, eastLonDegs, numLatPoints, numLonPoints);
		}
		else
		{
			if (lcmd == null)
			{
				String defaultLandcoverType = (demLandcover != null) ? demLandcover.getLandcoverType() : "National Land Cover Data Base";
				LOGGER.debug("Using default landcover metadata for {}", defaultLandcoverType);
				lcmd = LandCoverMetaData.getMetadataFor(defaultLandcoverType);
			}

			if (loadNlcdLandcover)
			{
				NLCDBLandcoverDownloader nlcdDownloader = new NLCDBLandcoverDownloader(this);
				boolean useGeoTiff = (demLandcover != null);
				// The && short-circuits, so demLandcover is never dereferenced here when it is
				// null; a null downloader means no GeoTIFF.
				useGeoTiff = useGeoTiff && demLandcover.getUseGeotiffForLandcover();
				landcoverData = nlcdDownloader.getNLCDBLandcoverFromInternet(
						southLatDegs, northLatDegs, westLonDegs, eastLonDegs, numLatPoints, numLonPoints,
						lcmd, useGeoTiff, sslContextCACertificate);
			}
			else
			{
				landcoverData = demLandcover.loadLandcoverFrom( 
						southLatDegs, northLatDegs, westLonDegs, eastLonDegs, numLatPoints, numLonPoints, 
						lcmd );
			}
		}


		// cap the elevation resolution
		int maxNumLatPoints = 2000;
		int maxNumLonPoints = 2000;

		int latElevPoints = Math.min(numLatPoints, maxNumLatPoints);
		int lonElevPoints = Math.min(numLonPoints, maxNumLonPoints);
		// The longitude count comes before the latitude count here, the reverse of the land cover
		// calls.
		AbstractElevationData elevationData = elevationDownloader.getElevationData(southLatDegs, northLatDegs, westLonDegs, eastLonDegs , lonElevPoints, latElevPoints);

		AreaDataImpl areaData = new AreaDataImpl(this, elevationData, landcoverData, bb);
		recordLandCoverType(areaData.getId(), landcoverData.getLandCoverType());

		for (Map.Entry<String, DataDownloader> entry : additionalData.entrySet())
		{
			// Downloaders that return null are skipped. The entry is stored under its own
			// getAreaDataType(), not under the map key.
			AdditionalData data = entry.getValue().getData(bb);
			if (data != null)
			{
				areaData.addAdditionalData(data.getAreaDataType(), data);
			}
		}

		areaData.writeToFilesById(dir);
		return(areaData);
	}

	/**
	 * Loads barebones areadata from the cache
	 * @param cache the offline data caches we can check
	 * @param bb the bounding box for which we need data
	 * @param lcmd
	 * @param builder
	 * @param additionalData the downloaders of the additional data we need
	 * @return the location for which we need data
	 */
	public AreaData loadFromCache(OfflineDataCache cache, BoundingBox bb,
			LandCoverMetaData lcmd, AreaDataBuilder builder, Map<String, DataDownloader> additionalData)
	throws ElevationDataUnavailableException
	{
		try
		{
			AreaData areaData = cache.loadAreaDataFromCache(bb, null, lcmd, builder, additionalData);
			if (areaData.getLandcoverData() != null)
			{
				recordLandCoverType(areaData.getId(), areaData.getLandcoverData().getLandCoverType());
				areaData.writeToFiles(dir);
			}
			return(areaData);
		}
		catch (IllegalArgumentException iae)
		{
			// IllegalArgumentException from the cache becomes the checked elevation exception, as
			// in the overload above.
			throw new ElevationDataUnavailableException(iae);
		}
	}

	/**
	 * Loads area data from a specified directory, specifying a land cover type
	 * @param areaDataDir
	 * @param filename
	 * @param landCoverType
	 * @return the area data loaded from the directory
	 * @throws IOException if the files in the directory can't be parsed
	 */
	public AreaData loadAreaData(File areaDataDir, String filename, String landCoverType) throws IOException
	{
		// Every call generates a new random id, so loading the same directory twice registers two
		// separate ids.
		AreaDataImpl areaData = new AreaDataImpl(this, UUID.randomUUID(), areaDataDir, filename, landCoverType, null);
		recordLandCoverType(areaData.getId(), landCoverType);
		// Writes under the manager's dir, as the other creators do.
		areaData.writeToFilesById(dir);
		return(areaData);
	}

	public static String getFilenameFromId(UUID areaDataId)
	{
		// Recovery, loading and clearing all derive the directory name this way, so changing the
		// format orphans existing directories.
		return("AreaData" + "-" + areaDataId.toString());
	}

	public static Pair<String, String> getLayerProtectedCredentials() {
		return layerProtectedCredentials;
	}

	public static SSLContext getSslContextCACertificate() {
		return sslContextCACertificate;
	}

	public static void recordLandCoverType(UUID id, String landCoverType)
	{
		// Overwrites any type already recorded for the id.
		landCoverTypeById.put(id, landCoverType);
	}

	public static void setLayersProtectedCredentials(String username, String password)
	{
		// Static, so the credentials apply to every manager in the process until set again.
		layerProtectedCredentials = new Pair<>( username, password );
	}

	public static void setSslContextCACertificate(SSLContext sslContextCACertificate) {
		// Static and shared. Null is passed through to the land cover downloads unchanged.
		AreaDataManager.sslContextCACertificate = sslContextCACertificate;
	}

	public File getLoadingDirectory() {
		return dir;
	}

	public RasterParser getRasterParser() {
		return rasterParser;
	}

	public void setAreaDataDirectory(File dir) {
		this.dir = dir;
	}
}
