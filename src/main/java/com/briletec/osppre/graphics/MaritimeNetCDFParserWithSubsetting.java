/*
 * Reads eastward and northward ocean-current components (water_u and water_v) from NetCDF files
 * through the netCDF-Java library and packs them into a time-keyed map of Velocity2d grids inside
 * an OceanCurrentDataSet. readFile reads lon and lat first and builds the full grid extent. Only
 * when the subsetting constructor was used, it then narrows the extent and time axis to index
 * Ranges held in fields, which the extraction step reads afterwards. Each component is read one
 * time step at a time, converted from knots when labelled so, and paired cell by cell. readFiles
 * repeats this per file and merges the time maps; outside Android a geographic subset of the two
 * variables can also be written to a new NetCDF-4 file.
 */
package com.briletec.osppre.graphics;


import com.bbn.androidawtadapters.factory.AwtAndroidChecker;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.Velocity2d;
import com.bbn.landsar.motionmodel.Unit;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.NavigableMap;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ucar.ma2.Array;
import ucar.ma2.InvalidRangeException;
import ucar.ma2.Range;
import ucar.nc2.Dimension;
import ucar.nc2.NetcdfFile;
import ucar.nc2.NetcdfFiles;
import ucar.nc2.Variable;
import ucar.nc2.constants.AxisType;
import ucar.nc2.constants.FeatureType;
import ucar.nc2.dataset.CoordinateAxis;
import ucar.nc2.dataset.CoordinateSystem;
import ucar.nc2.dataset.NetcdfDataset;
import ucar.nc2.dataset.NetcdfDatasets;
import ucar.nc2.ft2.coverage.CoverageCollection;
import ucar.nc2.ft2.coverage.CoverageDatasetFactory;
import ucar.nc2.ft2.coverage.FeatureDatasetCoverage;
import ucar.nc2.ft2.coverage.SubsetParams;
import ucar.nc2.ft2.coverage.writer.CFGridCoverageWriter;
import ucar.nc2.time.CalendarDate;
import ucar.nc2.units.DateUnit;
import ucar.nc2.util.Optional;
import ucar.nc2.write.NetcdfFileFormat;
import ucar.nc2.write.NetcdfFormatWriter;
import ucar.unidata.geoloc.LatLonPoint;
import ucar.unidata.geoloc.LatLonRect;
import ucar.units.UnitException;

/**
 * Fields written by early steps of readFile are read by later steps of the same call, which fixes
 * the order in which readFile runs the private methods.
 */
public class MaritimeNetCDFParserWithSubsetting implements TimeBasedDataParser {

	/**
	 * parses ocean current data (water_u / water_v) from netCDF files,
	 * optionally subsetting them by area and time
	 */

	private static final Logger LOGGER = LoggerFactory.getLogger(MaritimeNetCDFParserWithSubsetting.class);

	// Constants for variables (NetCDF standard names)
	private static final String TIME = "time";

	private static final String DEPTH = "depth";

	private static final String WATER_EAST = "water_u";

	private static final String WATER_NORTH = "water_v";

	public static final String LAT = "lat";
	public static final String LON = "lon";

	/**
	 * Reported unit of every returned data set; it is not reassigned in this class, and knot
	 * values are converted into it before return.
	 */
	private Unit dataUnit = Unit.METERS_PER_SECOND;

	/**
	 * Raw coordinate arrays as read from the file; readFile must set both before
	 * createBoundingBoxFromLatLonArrays, which reads them.
	 */
	private Array arrayTypeLatArray;
	private Array arrayTypeLonArray;

	/**
	 * Combined velocities from the most recent readFile call; the returned data set is built from
	 * it.
	 */
	private NavigableMap<Long, Velocity2d[][]> data;

	// if subsetting is enabled
	private final boolean enableSubsetting;
	/**
	 * Requested area, plus an inclusive window in epoch milliseconds below; these are only read
	 * when enableSubsetting is true.
	 */
	private BoundingBox desiredSubset;

	private long desiredStartTime;
	private long desiredEndTime;
	/**
	 * Inclusive index ranges into the file's time, lat and lon axes, set by subsetTime and
	 * subsetGeospatialExtent and consumed by extract2DimentionalData; they stay null unless
	 * subsetting is enabled.
	 */
	Range timeRange;
	Range latRange;
	Range lonRange;

	// A time indexed map of the velocities parsed in from a netCDF file
	protected NavigableMap<Long, Velocity2d[][]> timeBasedData;

	// Sorted Sets of latitude and Longitude values in decimal degrees
	protected SortedSet<Double> lonValuesAsSet;
	/**
	 * Filled by createBoundingBoxFromLatLonArrays, which takes their first and last elements as
	 * the grid's minimum and maximum.
	 */
	protected SortedSet<Double> latValuesAsSet;

	/**
	 * Names of variables consumed so far; readFile logs every other variable as ignored.
	 */
	Set<String> processedVariables;

	/**
	 * Without a subset, every time step and the whole grid are read.
	 */
	public MaritimeNetCDFParserWithSubsetting() {
		timeBasedData = new TreeMap<>();
		lonValuesAsSet = new TreeSet<>();
		latValuesAsSet = new TreeSet<>();

		processedVariables = new HashSet<>();

		enableSubsetting = false;
	}

	/**
	 * Enables subsetting; startTime and endTime are compared against epoch milliseconds decoded
	 * from the time variable.
	 */
	public MaritimeNetCDFParserWithSubsetting(BoundingBox subset, long startTime, long endTime) {
		timeBasedData = new TreeMap<>();
		lonValuesAsSet = new TreeSet<>();
		latValuesAsSet = new TreeSet<>();

		processedVariables = new HashSet<>();

		desiredSubset = subset;
		desiredStartTime = startTime;
		desiredEndTime = endTime;

		enableSubsetting = true;

	}

	/**
	 * Pairs east and north grids per timestamp. Keys come from the east map only: a time present
	 * only in the north map is dropped, and a time missing from the north map passes null and
	 * fails on its length.
	 */
	private NavigableMap<Long, Velocity2d[][]> combineWaterArrays(NavigableMap<Long, float[][]> eastWaterVelocities,
			NavigableMap<Long, float[][]> northWaterVelocities) {
		NavigableMap<Long, Velocity2d[][]> combinedVelocities = new TreeMap<>();

		Iterator<Entry<Long, float[][]>> iter = eastWaterVelocities.entrySet().iterator();

		while (iter.hasNext()) {
			Entry<Long, float[][]> entry = iter.next();

			Long entryTime = entry.getKey();
			Velocity2d[][] combinedValues = combineWaterArrays(entry.getValue(), northWaterVelocities.get(entryTime));
			combinedVelocities.put(entryTime, combinedValues);

		}

		return combinedVelocities;
	}

	/**
	 * Turns a reduced 2D slice into float[][] via copyToNDJavaArray. Null gives an empty outer
	 * array. A wrong rank or element type is only logged, so the cast then throws
	 * ClassCastException rather than an IOException.
	 */
	private float[][] convert2DimDataToFloatArray(Array submul) throws InvalidRangeException {
		if (submul == null) {
			return new float[0][];
		}

		// Check Rank
		int rank = submul.getRank();
		if (rank != 2) { // Check for two dimensional arrays
			LOGGER.warn("Expecting 2 dimentional array but array has rank {}", rank);

		}

		// Check data type
		if (submul.getElementType() != float.class) {
			LOGGER.warn("Expecting array values to be of 'float' type, but type is '{}'", submul.getElementType());
		}

		// return the 2D array of floats
		return (float[][]) submul.copyToNDJavaArray();
	}

	/**
	 * Builds the full-grid extent from the raw lat/lon arrays, widening float values to double and
	 * shifting longitudes above 180 down by 360, so 200.0 becomes -160.0. Any element type other
	 * than float or double raises an IOException. Resolution is the mean spacing: an extent E
	 * across n values gives E/(n-1), averaged over both axes. With a single value on an axis, the
	 * double division by zero yields infinity or NaN instead of throwing.
	 */
	private GeospatialExtent createBoundingBoxFromLatLonArrays() throws IOException {
		GeospatialExtent ccgeospatialExtent = new GeospatialExtent();

		// Parse Latitude array

		if (arrayTypeLatArray.getElementType() == float.class) {
			// use a utility method to convert float[] to a double[]
			ccgeospatialExtent.latArray = getDoubleArrayFromFloatArray((float[]) arrayTypeLatArray.copyTo1DJavaArray());

		} else if (arrayTypeLatArray.getElementType() == double.class) {
			ccgeospatialExtent.latArray = (double[]) arrayTypeLatArray.copyTo1DJavaArray();
		} else {
			String message = "Unrecognized Element Type " + arrayTypeLatArray.getElementType();
			LOGGER.error(message);
			throw new IOException(message);
		}

		// Parse Longitude array

		if (arrayTypeLonArray.getElementType() == float.class) {
			// use a utility method to convert float[] to a double[]
			ccgeospatialExtent.lonArray = getDoubleArrayFromFloatArray((float[]) arrayTypeLonArray.copyTo1DJavaArray());
			// Same normalization as the double branch below, done in place on the widened copy.
			for (int i = 0; i < ccgeospatialExtent.lonArray.length; i++) {
				if (ccgeospatialExtent.lonArray[i] > 180.0) {
					ccgeospatialExtent.lonArray[i] -= 360.0;
				}
			}

		} else if (arrayTypeLonArray.getElementType() == double.class) {
			double[] tempLonArray = (double[]) arrayTypeLonArray.copyTo1DJavaArray();

			ccgeospatialExtent.lonArray = new double[tempLonArray.length];

			// The longitude values are normalized to the [-180.0, 180.0] range
			for (int i = 0; i < tempLonArray.length; i++) {

				if (tempLonArray[i] > 180.0) {
					ccgeospatialExtent.lonArray[i] = tempLonArray[i] - 360.0;
				} else {
					ccgeospatialExtent.lonArray[i] = tempLonArray[i];

				}

			}

		} else {
			String message = "Unrecognized Element Type " + arrayTypeLonArray.getElementType();
			LOGGER.error(message);
			throw new IOException(message);
		}

		// Populate Lat/Lon Value Sets

		// Populate Latitude Value Set
		for (int i = 0; i < ccgeospatialExtent.latArray.length; i++) {
			latValuesAsSet.add(ccgeospatialExtent.latArray[i]);
		}

		// Populate Longitude Value Set
		for (int i = 0; i < ccgeospatialExtent.lonArray.length; i++) {
			lonValuesAsSet.add(ccgeospatialExtent.lonArray[i]);
		}

		// West and east come from the sorted set's extremes, so the order of longitudes in the
		// file does not matter here.
		double westLon = lonValuesAsSet.first();
		double eastLon = lonValuesAsSet.last();
		double northLat = latValuesAsSet.last();
		double southLat = latValuesAsSet.first();

		// North and south are taken from the last and first array entries, which equal northLat
		// and southLat when latitudes ascend.
		BoundingBox bbox = new BoundingBox(ccgeospatialExtent.latArray[ccgeospatialExtent.latArray.length - 1],
				ccgeospatialExtent.latArray[0], eastLon, westLon);

		// Get resolution from full geospatial extent
		double ewExtent = bbox.calcEwExtent();
		double nsExtent = bbox.calcNsExtent();
		double nsResolution = nsExtent / (double) (ccgeospatialExtent.latArray.length - 1);
		double ewResolution = ewExtent / (double) (ccgeospatialExtent.lonArray.length - 1);
		LOGGER.debug("approximate resolution NS: {} meters; EW: {} meters", nsResolution, ewResolution);

		ccgeospatialExtent.bbox = bbox;
		ccgeospatialExtent.resolution = (nsResolution + ewResolution) / 2.0;

		return ccgeospatialExtent;
	}

	/**
	 * Reads one variable into a map from epoch milliseconds to a lat-by-lon float grid, one entry
	 * per time index. The first dimension must be named time, in any case. A 3-dimension variable
	 * is read as time, lat, lon. A 4-dimension one is read as time, depth, lat, lon at depth index
	 * 0. Any other rank is only logged and yields an empty map. With subsetting, only the
	 * inclusive timeRange is read and lat/lon are cut to latRange/lonRange. Equal decoded times
	 * overwrite each other.
	 */
	private NavigableMap<Long, float[][]> extract2DimentionalData(final Map<String, Variable> variablesByName,
			Variable water) throws IOException, UnitException, InvalidRangeException {

		if (LOGGER.isTraceEnabled()) {
			LOGGER.debug("Extracting data for variable: {}, have variables: {}", water, variablesByName.keySet());
		} else {
			LOGGER.debug("Extracting data for variable: {}, have variables: {}", water.getNameAndDimensions(),
					variablesByName.keySet());
		}

		List<Dimension> waterDims = water.getDimensions();
		if (!TIME.equalsIgnoreCase(waterDims.get(0).getShortName())) {
			throw new IOException("Missing time dimension!");
		}

		Variable time = variablesByName.get(TIME);
		// The time variable is read in full once; its indices match the water variable's first
		// dimension.
		Array timeArray = time.read();

		// determine units for time
		String units = time.getUnitsString();
		DateUnit du = DateUnit.factory(units);

		// Map to hold the velocity values parsed from netCDF
		NavigableMap<Long, float[][]> parsedData = new TreeMap<>();

		/***
		 * There are two types of velocity data readings possible: two-dimensional (time
		 * and space) three-dimensional (time, space, and depth)
		 */
		if (waterDims.size() == 3) { // -------- THE TWO DIMENSIONAL CASE--------------------
			int[] originTwo = { 0, 0, 0 };
			int[] sizesTwo = water.getShape(); // original
			int items = sizesTwo[0];

			// The shape stays {1, lat, lon} and only the origin's time index moves, so each read
			// returns one time slice.
			sizesTwo = new int[] { 1, sizesTwo[1], sizesTwo[2] };

			if (!enableSubsetting) {

				for (int i = 0; i < items; i++) {
					double t = timeArray.getDouble(i);
					Date date = du.makeDate(t);

					originTwo[0] = i;

					try {
						Array a = water.read(originTwo, sizesTwo);
						Array submul = a.reduce(0);// remove first dimension of size 1, one less dimension
						parsedData.put(date.getTime(), convert2DimDataToFloatArray(submul));

					} catch (InvalidRangeException e) {
						throw new IOException(e);
					}
				}
			} else {
				// use ranges for lat and lon

				List<Range> waterRanges = new ArrayList<>();
				// Placeholder for the time range, replaced on each step below; the list order must
				// match the variable's dimension order.
				waterRanges.add(null);
				waterRanges.add(this.latRange);
				waterRanges.add(this.lonRange);

				// Range first and last are inclusive, hence <=; Range(1, 4) reads four steps.
				for (int i = this.timeRange.first(); i <= this.timeRange.last(); i++) {
					double t = timeArray.getDouble(i);
					Date date = du.makeDate(t);

					waterRanges.set(0, new Range(i, i));

					try {
						Array a = water.read(waterRanges);
						Array submul = a.reduce(0);// remove first dimension of size 1, one less dimension
						parsedData.put(date.getTime(), convert2DimDataToFloatArray(submul));

					} catch (InvalidRangeException e) {
						throw new IOException(e);
					}
				}

			}

		} else if (waterDims.size() == 4) { // -------- THE THREE DIMENSIONAL CASE--------------------
			Dimension depth = waterDims.get(1);
			// The depth check only warns; reading proceeds at depth index 0 whatever the depth
			// length or value.
			if (DEPTH.equalsIgnoreCase(depth.getShortName()) && 1 == depth.getLength()) {
				Variable depth2 = variablesByName.get(DEPTH);
				double depthValue = depth2.readScalarDouble();
				if (depthValue != 0.0) {
					LOGGER.warn("Unexpected value for depth: {}", depthValue);
				}

			} else {
				LOGGER.warn("Depth isn't dimension at index 1, or has multiple values! Dimention is: {} ",
						depth.getShortName());
			}

			int[] shape = water.getShape();

			if (!enableSubsetting) {
				int[] origin = { 0, 0, 0, 0 };
				int[] sizes = { 1, 1, shape[2], shape[3] };

				for (int i = 0; i < shape[0]; i++) {

					origin[0] = i;

					double t = timeArray.getDouble(i);
					Date date = du.makeDate(t);
					LOGGER.info("Time: {}", du.makeStandardDateString(t));

					try {
						Array arrayData = water.read(origin, sizes);

						// Depth (dimension 1) is removed before time (dimension 0); reducing 0
						// first would shift depth to index 0 and make reduce(1) target latitude.
						Array submul = arrayData.reduce(1).reduce(0);
						parsedData.put(date.getTime(), convert2DimDataToFloatArray(submul));
						LOGGER.debug("Have {} values in each water value array", submul.getSize());
					} catch (InvalidRangeException e) {
						throw new IOException(e);
					}

				}
			} else {
				List<Range> waterRanges = new ArrayList<>();
				waterRanges.add(null);
				// Range.ONE selects only the first depth index, matching the origin used in the
				// non-subset branch.
				waterRanges.add(Range.ONE); // single depth level
				waterRanges.add(this.latRange);
				waterRanges.add(this.lonRange);

				for (int i = this.timeRange.first(); i <= this.timeRange.last(); i++) {
					double t = timeArray.getDouble(i);
					Date date = du.makeDate(t);
					LOGGER.trace("Time: {}", du.makeStandardDateString(t));
					waterRanges.set(0, new Range(i, i));
					try {
						Array arrayData = water.read(waterRanges);
						Array submul = arrayData.reduce(1).reduce(0); // remove the time and depth dimensions of size 1
						parsedData.put(date.getTime(), convert2DimDataToFloatArray(submul));
						LOGGER.trace("Have {} values in each water value array", submul.getSize());

					} catch (InvalidRangeException e) {
						throw new IOException(e);
					}

				}
			}

		} else {
			LOGGER.warn("Unexpected dimensions size: {}", waterDims.size());
		}

		return parsedData;
	}

	/**
	 * Widens each element; the output has the same length and order as the input.
	 */
	private double[] getDoubleArrayFromFloatArray(float[] floatArray) {
		// A utility method to convert float array to a double array

		double[] d = new double[floatArray.length];

		// convert from float to double
		for (int i = 0; i < floatArray.length; i++) {
			d[i] = floatArray[i];
		}

		return d;
	}

	/**
	 * Keeps the lat/lon indices whose values fall inside the requested box, with inclusive bounds.
	 * It then adds one neighbouring index on each side whose nearest kept value lies strictly
	 * inside the bound, so the grid covers the box. Example: lons -80, -79.5, -79, -78.5 with west
	 * -79.8 and east -78.9 keep indices 1 and 2, widen to 0 and 3, and give lonRange 0..3. If no
	 * grid value lies in the box, lons.get(0) throws IndexOutOfBoundsException.
	 */
	private GeospatialExtent subsetGeospatialExtent(GeospatialExtent fullExtent) throws InvalidRangeException {
		double desiredWestLon = desiredSubset.getWestLonDeg();
		double desiredEastLon = desiredSubset.getEastLonDeg();
		double desiredSouthLat = desiredSubset.getSouthLatDeg();
		double desiredNorthLat = desiredSubset.getNorthLatDeg();

		List<Double> lons = new ArrayList<>();
		List<Integer> lonIds = new ArrayList<>();
		for (int i = 0; i < fullExtent.lonArray.length; i++) {
			double value = fullExtent.lonArray[i];
			if (desiredWestLon > value || desiredEastLon < value) {
				 continue;
			}
			lonIds.add( i);
			lons.add(fullExtent.lonArray[i]);

		}

		List<Double> lats = new ArrayList<>();
		List<Integer> latIds = new ArrayList<>();
		for (int i = 0; i < fullExtent.latArray.length; i++) {
			double value = fullExtent.latArray[i];
			if (desiredSouthLat > value || desiredNorthLat < value) {
				 continue;
			}
			latIds.add( i);
			lats.add(fullExtent.latArray[i]);
		}
		
		if( lons.get(0) > desiredWestLon) {
			// add one
			int  first = lonIds.get(0)-1;
			// At the array's edge there is no neighbour, so the subset then starts inside the
			// requested bound.
			if (first >=0) {
				lonIds.add(0, first);
				lons.add(0, fullExtent.lonArray[first]);
			}
			
		}
		if( lons.get(lons.size()-1) < desiredEastLon) {
			// add one
			int  last = lonIds.get(lonIds.size()-1)+1;
			if (last < fullExtent.lonArray.length) {
				lonIds.add(last );
				lons.add( fullExtent.lonArray[last]);
			}
			
		}
		
		if( lats.get(0) > desiredSouthLat) {
			// add one
			int  first = latIds.get(0)-1;
			if (first >=0) {
				latIds.add(0, first);
				lats.add(0, fullExtent.latArray[first]);
			}
			
		}
		if( lats.get(lats.size()-1) < desiredNorthLat) {
			// add one
			int  last = latIds.get(latIds.size()-1)+1;
			if (last < fullExtent.latArray.length) {
				latIds.add(last );
				lats.add( fullExtent.latArray[last]);
			}
			 
		}
		
		

		// Ranges span the first to last kept index, so the kept indices are treated as contiguous.
		this.latRange = new Range(latIds.get(0), latIds.get(latIds.size()-1));
		this.lonRange = new Range(lonIds.get(0), lonIds.get(lonIds.size()-1));
		
		
		GeospatialExtent subsetExtent = new GeospatialExtent();
		
		double  minLon = (double) lons.get(0);
		double maxLon =  (double) lons.get(lons.size()-1);
		double maxLat = (double) lats.get(lats.size()-1);
		double minLat = (double) lats.get(0);
		
		subsetExtent.bbox = new BoundingBox( maxLat,  minLat,  maxLon,  minLon);
		// Resolution is copied from the full grid rather than recomputed for the subset.
		subsetExtent.resolution = fullExtent.resolution;
		subsetExtent.setLatArray(lats.toArray(new Double[lats.size()]) );
		subsetExtent.setLonArray(lons.toArray(new Double[lons.size()]));
		
		LOGGER.info("Requested bounding box: {}, actual bbox: {}",desiredSubset,subsetExtent.bbox);

		return subsetExtent;

	}

	/**
	 * Keeps the time indices whose decoded epoch milliseconds fall within [desiredStartTime,
	 * desiredEndTime], then widens by one step on each side as subsetGeospatialExtent does.
	 * Example: hourly steps at 0..5 h and a window of 1.5 h to 3.5 h keep indices 2 and 3, widen
	 * to 1 and 4, and return Range(1, 4). The time variable must hold doubles for the cast below,
	 * and an empty selection makes times.get(0) throw.
	 */
	private Range subsetTime(Map<String, Variable> variablesByName, NetcdfFile dataSet)
			throws UnitException, InvalidRangeException, IOException {

		Variable t = variablesByName.get(TIME);
		LOGGER.debug("Time: datatype={}, rank={}, shape={}", t.getDataType(), t.getRank(), Arrays.toString(t.getShape()));
		Array timeValues = t.read();
		double[] timevals = (double[]) timeValues.copyTo1DJavaArray();

		Variable timeVar = dataSet.findVariable(TIME);
		DateUnit du = DateUnit.factory(timeVar.getUnitsString());

		if (LOGGER.isTraceEnabled()) {
			System.out.println("---time---");
			System.out.println("Ranges:");
			System.out.println(timeVar.getRanges());
			System.out.println("---ref---");
			System.out.println(du);
			System.out.println(du.getTimeUnit());
		}

		List<Long> times = new ArrayList<>();
		List<Integer> indices = new ArrayList<>();
		for (int i = 0; i < timevals.length; i++) {
			CalendarDate cd = du.makeCalendarDate(timevals[i]);
			LOGGER.trace("Reading data for time: {}", cd);
			long unix_time = cd.getMillis();
			
			if( unix_time > desiredEndTime || unix_time < desiredStartTime ) {
				 continue;
			}
			indices.add( i);
			times.add(unix_time);
		}
		
		if( times.get(0) > desiredStartTime) {
			// add one
			int  first = indices.get(0)-1;
			if (first >=0) {
				indices.add(0, first);
				times.add(0, du.makeCalendarDate(timevals[first]).getMillis());
			}
			
		}
		if( times.get(times.size()-1) < desiredEndTime) {
			// add one
			int  last = indices.get(indices.size()-1)+1;
			if (last < timevals.length) {
				indices.add(last );
				times.add( du.makeCalendarDate(timevals[last]).getMillis() );
			}
			 
		}

		// Seconds per time unit divided by 3600: "hours since" gives 1.0, and "seconds since"
		// gives about 0.00028. The value is only logged.
		double step = du.getTimeUnit().getValueInSeconds() / (double) 3600;

		LOGGER.debug("time resolution: {} hours", step);

		// mark we're done with this one

		processedVariables.add(TIME);

		return new Range(indices.get(0),indices.get(indices.size()-1));

	}

	/**
	 * Builds the location string passed to NetcdfDatasets.openDataset and CoverageDatasetFactory
	 * from the file's absolute path.
	 */
	public String getFileLocation(File f) {

		if (AwtAndroidChecker.isInAndroid()) {

			// On Android the location uses the file:/// form

			return "file:///" + f.getAbsolutePath();
		}

		// Elsewhere the location uses the file: form
		return "file:" + f.getAbsolutePath();

	}

	/**
	 * Reads each file with readFile and merges the time maps into the first file's map, so later
	 * files overwrite equal timestamps. Differing lat/lon values or bounding boxes are only
	 * logged, so grids of different shapes can end up in one map. An empty list returns null
	 * rather than throwing.
	 */
	public OceanCurrentDataSet readFiles(List<File> dataFiles, File outputFolderForSubset)
			throws IOException {
		
		LOGGER.debug( "Subsetting data set");

		if (dataFiles.isEmpty()) {
			LOGGER.error("dataFiles list is empty");
			return null;
		}
		// 1. read the first one
		OceanCurrentDataSet ds = readFile(getFileLocation(dataFiles.get(0)),outputFolderForSubset);
		// extract map
		NavigableMap<Long, Velocity2d[][]> longVelocity2dMap = ds.getTimeBasedData();
		// The same instance and subset settings serve every file, and readFile recomputes the
		// index ranges from each file's own axes.
		for (int i = 1; i < dataFiles.size(); i++) {
			OceanCurrentDataSet other = readFile(getFileLocation(dataFiles.get(i)),outputFolderForSubset);
			if (!Arrays.equals(ds.getLatitudeValues(), other.getLatitudeValues())) {
				LOGGER.warn("Different latitude values for datasets:\n\t{}\n\t{}", ds.getLatitudeValues(),
						other.getLatitudeValues());
			}
			if (!Arrays.equals(ds.getLongitudeValues(), other.getLongitudeValues())) {
				LOGGER.warn("Different longitude values for datasets:\n\t{}\n\t{}", ds.getLongitudeValues(),
						other.getLongitudeValues());
			}
			if (!ds.getBoundingBox().equals(other.getBoundingBox())) {
				LOGGER.warn("Different bounding boxes values for datasets:\n\t{}\n\t{}", ds.getBoundingBox(),
						other.getBoundingBox());
			}
			// combine into one
			longVelocity2dMap.putAll(other.getTimeBasedData());

		}
		ds.setTimeBasedData(longVelocity2dMap);
		
		return ds;
		 
	}
	
	/**
	 * Interface entry point; reads one file without writing a subset copy.
	 */
	@Override
	public OceanCurrentDataSet readFile(final String fileName) throws IOException {
		return readFile(fileName,null);
	}
	
	/**
	 * Opens the dataset, which try-with-resources closes. It then runs fixed steps: read lon/lat,
	 * build the full extent, apply any spatial and time subset, extract both components, convert
	 * units, combine, and optionally write a subset file. IOExceptions are logged and rethrown;
	 * InvalidRangeException and UnitException are wrapped in IOException.
	 */
	public OceanCurrentDataSet readFile(final String fileName,File outputFolderForSubset)
			throws IOException {

		GeospatialExtent geospatialExtent;

		// dataset: is closeable
		try (NetcdfDataset dataSet = NetcdfDatasets.openDataset(fileName);) {

			if (!(dataSet instanceof NetcdfDataset)) {
				throw new IOException("Not a data set!");
			}

			// Diagnostic dump to standard output, done only when trace logging is on.
			if (LOGGER.isTraceEnabled()) {
				System.out.println("---detail info---");
				System.out.println(dataSet.getDetailInfo());
				System.out.println("---type desc---");
				System.out.println(dataSet.getFileTypeDescription());
				System.out.println("---type id---");
				System.out.println(dataSet.getFileTypeId());
				System.out.println("---type version---");
				System.out.println(dataSet.getFileTypeVersion());
				System.out.println("---convention---");
				System.out.println(dataSet.getConventionUsed());
				System.out.println("---location---");
				System.out.println(dataSet.getLocation());

				System.out.println("---coord system---");
				List<CoordinateSystem> coordSystem = dataSet.getCoordinateSystems();
				System.out.println("Coordinate systems: " + coordSystem);
				CoordinateSystem c = coordSystem.get(0);
				System.out.println("\t vertical axis: " + c.hasVerticalAxis());
				System.out.println("\t has lat: " + c.containsAxisType(AxisType.Lat));
				System.out.println("\t has lon: " + c.containsAxisType(AxisType.Lon));
				System.out.println("\t has time: " + c.containsAxisType(AxisType.Time));
				CoordinateAxis latAxis = c.getLatAxis();
				System.out.println("\t lat axis: " + latAxis);
				CoordinateAxis lonAxis = c.getLonAxis();
				System.out.println("\t lon axis: " + lonAxis);

			}

			List<Variable> variables = dataSet.getVariables();

			// Keyed by full name, so lat, lon, time and the water variables are found only under
			// those exact names; a missing lat or lon gives null and a NullPointerException on
			// read.
			Map<String, Variable> variablesByName = new HashMap<>();
			for (Variable var : variables) {
				String name = NetcdfFiles.makeFullName(var);
				variablesByName.put(name, var);
			}

			Variable lon = variablesByName.get(LON);
			arrayTypeLonArray = lon.read();
			processedVariables.add(LON);

			Variable lat = variablesByName.get(LAT);
			arrayTypeLatArray = lat.read();
			processedVariables.add(LAT);

			// Must follow both reads above, since it uses the two raw array fields.
			GeospatialExtent fullExtent = createBoundingBoxFromLatLonArrays();

			if (enableSubsetting) {
				geospatialExtent = subsetGeospatialExtent(fullExtent);
				// Both subset steps must finish before extraction, which reads latRange, lonRange
				// and timeRange.
				this.timeRange = subsetTime(variablesByName, dataSet);
			} else {
				// Recomputes the full extent; the coordinate sets already hold these values, so
				// their contents are unchanged.
				geospatialExtent = createBoundingBoxFromLatLonArrays();
			}

			// ------------------ Process each type of variable
			// --------------------------------------------

			// used to verify units are the same, for now
			Variable eastWater = null;
			if (variablesByName.containsKey(WATER_EAST)) {
				eastWater = variablesByName.get(WATER_EAST);
				processedVariables.add(WATER_EAST);
			} else {
				throw new IOException("No water East variable!");
			}

			// used to verify units are the same, for now
			Variable northWater = null;

			if (variablesByName.containsKey(WATER_NORTH)) {
				northWater = variablesByName.get(WATER_NORTH);
				processedVariables.add(WATER_NORTH);
			} else {
				throw new IOException("No water North variable!");
			}

			// Perform basic check of the units
			String uEast = eastWater.getUnitsString();
			String uNorth = northWater.getUnitsString();

			if (!uEast.equalsIgnoreCase(uNorth)) {
				LOGGER.warn("Different units for east ({}) and north ({}) water variables!", uEast, uNorth);
			}

			// TODO Enum for different units
			if (!"m/s".equalsIgnoreCase(uEast) && !Unit.METERS_PER_SECOND.toString().equalsIgnoreCase(uEast)) {

				// Labels other than m/s or the text of Unit.METERS_PER_SECOND reach here; knots
				// are converted after extraction, and any other label is logged with its values
				// used unchanged.
				if ("Knots".equalsIgnoreCase(uEast)) { // TODO Double check KNOT formatting
					LOGGER.warn("Need to convert from knots to meters/second");
				} else {
					LOGGER.error("Unrecognized unit: {}", uEast);
				}

			}
			// ---------------------------------------------------------------

			NavigableMap<Long, float[][]> tempWaterEast = extract2DimentionalData(variablesByName, eastWater);
			NavigableMap<Long, float[][]> tempWaterNorth = extract2DimentionalData(variablesByName, northWater);
			// Conversion is keyed on the east unit and applied in place to both components: 1852 m
			// per nautical mile over 3600 s is about 0.5144, so 2 knots becomes about 1.029 m/s.
			if ("Knots".equalsIgnoreCase(uEast)) {
				for (NavigableMap<Long, float[][]> water : Arrays.asList(tempWaterEast, tempWaterNorth))
					for (float[][] values : water.values())
						for (float[] row : values)
							for (int j = 0; j < row.length; j++)
								row[j] *= 1852f / 3600f;
			}

			data = combineWaterArrays(tempWaterEast, tempWaterNorth);

			// ------------------ Process more variables --------------------

			for (Variable var : variables) {
				String name = NetcdfFiles.makeFullName(var);

				// Only logs leftovers; depth, for instance, is never marked processed and so is
				// reported here.
				if (processedVariables.contains(name)) {

					continue;
				} else {
					LOGGER.info("Ignoring variable: {}", var.getNameAndDimensions());
				}

			}

			if (outputFolderForSubset != null) {
				// The subset copy is written from a separately opened coverage view of the same
				// file and holds only water_u and water_v.
				if (!AwtAndroidChecker.isInAndroid()) { // subset files are only written outside Android
					Optional<FeatureDatasetCoverage> optionalCovDs = CoverageDatasetFactory.openCoverageDataset(fileName);
					if (optionalCovDs.isPresent()) {
						try (FeatureDatasetCoverage ds = optionalCovDs.get()) {
						CoverageCollection gcd = ds.findCoverageDataset(FeatureType.GRID);
						List<String> coverageNames = Arrays.asList(WATER_EAST, WATER_NORTH);
						SubsetParams subset = new SubsetParams();
						// The two points passed are the north-west and south-east corners of the
						// chosen extent, as built from its bounding box.
						LatLonPoint ne = new ucar.unidata.geoloc.LatLonPointImpl(geospatialExtent.bbox.getNorthLatDeg(),
								geospatialExtent.bbox.getWestLonDeg());
						LatLonPoint sw = new ucar.unidata.geoloc.LatLonPointImpl(geospatialExtent.bbox.getSouthLatDeg(),
								geospatialExtent.bbox.getEastLonDeg());
						subset.setLatLonBoundingBox(new LatLonRect( ne, sw));
	
						File localFile = new File(fileName);
						// The output name is the input file name prefixed with current-, placed in
						// the given folder; NetcdfFormatWriter is told to create a new file.
						File subsetFile = new File(outputFolderForSubset, "current-" + localFile.getName());
	
						CFGridCoverageWriter.Result result = CFGridCoverageWriter.write(gcd, coverageNames, subset, false,
								NetcdfFormatWriter.builder().setNewFile(true).setFormat(NetcdfFileFormat.NETCDF4)
										.setLocation(subsetFile.getAbsolutePath()),
								0);
	
						// A failed write is only logged; readFile still returns the parsed data.
						if (result.wasWritten()) {
							LOGGER.info("Copied bounding box subset to {}", subsetFile);
						} else {
							LOGGER.error("Error copying subset of file: {}", result.getErrorMessage());
						}
						}
	
					}
				}
			}

			LOGGER.trace("Unlimited dimension: {}", dataSet.getUnlimitedDimension());

			LOGGER.trace("Dimensions: " + dataSet.getRootGroup().getDimensions().toString());
		} catch (IOException e) {
			LOGGER.error("Error parsing file: {}", fileName, e);
			throw e;

		} catch (InvalidRangeException | UnitException e) {
			throw new IOException(e); // create an IOexception
		}

		// The returned set is built after the dataset is closed, from the data field and the
		// chosen extent; with subsetting, its lat/lon arrays hold only the widened subset values.
		LOGGER.debug("Created OceanCurrentDataSet: {}", geospatialExtent);

		// TODO handle more data: depth of ocean, (alt?), temperature,

		// return a DataSet
		// TODO include some of the meta data
		return new OceanCurrentDataSet(data, geospatialExtent.resolution, geospatialExtent.latArray,
				geospatialExtent.lonArray, dataUnit);

	}

	/**
	 * Output shape follows the north grid. An east grid with fewer rows or columns throws
	 * ArrayIndexOutOfBoundsException, and an empty grid, as produced for a null slice, throws on
	 * northWaterArray[0].
	 */
	private Velocity2d[][] combineWaterArrays(float[][] eastWaterArray, float[][] northWaterArray) {
		Velocity2d[][] combinedWaterArray = new Velocity2d[northWaterArray.length][northWaterArray[0].length];

		for (int i = 0; i < northWaterArray.length; i++) {
			for (int j = 0; j < northWaterArray[0].length; j++) {
				// TODO get additional information about measurement height?
				Velocity2d current = new Velocity2d(eastWaterArray[i][j], northWaterArray[i][j]);
				combinedWaterArray[i][j] = current;
			}

		}

		return combinedWaterArray;
	}

	/**
	 * Merges files without writing subset copies.
	 */
	public OceanCurrentDataSet readFiles(List<File> dataFiles) throws IOException {
		return readFiles(dataFiles,null);
	}

	/**
	 * Holder for one grid extent: its bounding box, mean cell spacing, and the coordinate values
	 * along each axis.
	 */
	static class GeospatialExtent {
		public double resolution;
		public double[] latArray;
		public double[] lonArray;
		public BoundingBox bbox;

		/**
		 * Unboxes each Double into a new primitive array of the same length; a null element throws
		 * NullPointerException.
		 */
		public void setLatArray( Double[] values) {
			latArray = new double[values.length];
			for( int i = 0 ; i < values.length;i++) {
				latArray[i] = values[i];
			}
		}
		public void setLonArray( Double[] values) {
			lonArray = new double[values.length];
			for( int i = 0 ; i < values.length;i++) {
				lonArray[i] = values[i];
			}
		}

	}
}
