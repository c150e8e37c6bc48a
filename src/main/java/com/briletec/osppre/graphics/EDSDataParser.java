/*
 * Reads a NetCDF ocean-current dataset and turns its east (U) and north (V) velocity grids into
 * one time-keyed grid of Velocity2d values, along with the coordinate arrays and an approximate
 * resolution. readFile opens the dataset and indexes its variables by full name. It stores the lat
 * and lon arrays in fields and only then calls createBoundingBoxFromLatLonArrays, which works from
 * those fields. It then runs extract2DimentionalData once for U and once for V, converts knots
 * when needed, and pairs the two grids cell by cell in combineWaterArrays. Names handled along the
 * way go into processedVariables, and nothing here clears it or the sorted coordinate sets, so
 * they keep values across readFile calls on one instance.
 */
package com.briletec.osppre.graphics;

import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.Velocity2d;
import com.bbn.landsar.motionmodel.Unit;

import java.io.IOException;
import java.net.URL;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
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
import ucar.nc2.Group;
import ucar.nc2.NetcdfFile;
import ucar.nc2.NetcdfFiles;
import ucar.nc2.Variable;
import ucar.nc2.constants.AxisType;
import ucar.nc2.dataset.CoordinateAxis;
import ucar.nc2.dataset.CoordinateSystem;
import ucar.nc2.dataset.NetcdfDataset;
import ucar.nc2.time.CalendarDate;
import ucar.nc2.units.DateUnit;
import ucar.units.UnitException;

/**
 * Support reading ocean currents data files.
 */
public class EDSDataParser implements TimeBasedDataParser {
    /**
     * Result of createBoundingBoxFromLatLonArrays: the coordinate arrays widened to double with
     * longitudes shifted, the box around them, and one resolution figure averaged over both axes.
     */
    static class GeospatialExtent {
        public BoundingBox bbox;
		public double[] latArray;
		public double[] lonArray;
		public double resolution;
    }

    /**
     * DEPTH is matched case-insensitively against the second dimension's name and is also used as
     * an exact key into the full-name variable map, as LAT, LON and TIME are, so those lookups
     * only find variables whose full name is exactly that text.
     */
    private static final String DEPTH = "depth";

    public static final String LAT = "lat";

    public static final String LON = "lon";

    public static final String TIME = "time";

    /**
     * Variable names for the east and north velocity components; readFile throws IOException if
     * either is absent.
     */
    private static final String WATER_EAST = "U";

    private static final String WATER_NORTH = "V";

    private static final Logger LOGGER = LoggerFactory.getLogger(EDSDataParser.class);

    /**
     * Raw coordinate arrays as read from the file; readFile sets both before
     * createBoundingBoxFromLatLonArrays reads them.
     */
    private Array arrayTypeLatArray;

    private Array arrayTypeLonArray;

    /**
     * Combined grid from the latest readFile call, indexed [row][column] like the reduced file
     * grid, which for a [time][depth][lat][lon] variable is [lat][lon].
     */
    private Velocity2d[][] data;

    /**
     * Never reassigned in this class, so every OceanCurrentDataSet built here carries this unit.
     */
    private Unit dataUnit = Unit.METERS_PER_SECOND;

    protected NavigableMap<Long, Velocity2d[][]> timeBasedData = new TreeMap<>();

    /**
     * Sorted, duplicate-free coordinate values whose first and last elements give the bounding
     * box; repeated coordinates collapse, so a set can be smaller than its array.
     */
    protected SortedSet<Double> lonValuesAsSet = new TreeSet<>();

    protected SortedSet<Double> latValuesAsSet = new TreeSet<>();

    /**
     * Full names of variables readFile has consumed; any other variable is logged as ignored near
     * the end of readFile.
     */
    Set<String> processedVariables = new HashSet<>();

    /**
     * Sizes come from northValues, with the column count taken from its first row; eastValues must
     * be at least that large, and an outer array of length zero throws
     * ArrayIndexOutOfBoundsException at northValues[0].
     */
    private Velocity2d[][] combineWaterArrays(float[][] eastValues, float[][] northValues) {
        final Velocity2d[][] velocities = new Velocity2d[northValues.length][northValues[0].length];
        for (int i = 0; i < northValues.length; i++) {
            for (int j = 0; j < northValues[0].length; j++) {
                velocities[i][j] = new Velocity2d(eastValues[i][j], northValues[i][j]);
            }
        }
        return velocities;
    }

    /**
     * Widens the stored lat and lon arrays to double, shifts longitudes above 180 down by 360,
     * adds the values to the sorted sets and builds the box from the sets' extremes. Only float
     * and double element types are accepted; any other type is logged and raised as IOException.
     */
    private GeospatialExtent createBoundingBoxFromLatLonArrays() throws IOException {
        GeospatialExtent geoExtent = new GeospatialExtent();

        if (arrayTypeLatArray.getElementType() == float.class) {

            final float[] floatLats = (float[]) arrayTypeLatArray.copyTo1DJavaArray();
            geoExtent.latArray = getDoubleArrayFromFloatArray(floatLats);
        } else if (arrayTypeLatArray.getElementType() == double.class) {
            geoExtent.latArray = (double[]) arrayTypeLatArray.copyTo1DJavaArray();
        } else {
            String errorMsg = "Unrecognized Element Type " + arrayTypeLatArray.getElementType();
            LOGGER.error(errorMsg);
            throw new IOException(errorMsg);
        }

        if (arrayTypeLonArray.getElementType() == float.class) {
            final float[] floatLons = (float[]) arrayTypeLonArray.copyTo1DJavaArray();
            geoExtent.lonArray = getDoubleArrayFromFloatArray(floatLons);
            for (int i = 0; i < geoExtent.lonArray.length; i++) {
                if (geoExtent.lonArray[i] > 180) {
                    geoExtent.lonArray[i] = geoExtent.lonArray[i] - 360;
                }
            }

        } else if (arrayTypeLonArray.getElementType() == double.class) {
        	//longitudes above 180 are shifted into the -180..180 range
            final double[] dlons = (double[]) arrayTypeLonArray.copyTo1DJavaArray();
            geoExtent.lonArray = new double[dlons.length];
            
            for(int i=0;i<dlons.length;i++) {
            	 // Longitudes above 180 are shifted; 313.0 becomes -47.0, while exactly 180.0
            	 // stays 180.0. Float longitudes are shifted the same way after widening.
            	 if(dlons[i]>180) {
            		 geoExtent.lonArray[i] = dlons[i]-360;
            	 }else {
            		 geoExtent.lonArray[i] = dlons[i];
            	 }
            }
        } else {
            String errorMsg = "Unrecognized Element Type " + arrayTypeLonArray.getElementType();
            LOGGER.error(errorMsg);
            throw new IOException(errorMsg);
        }
        
        
        
        // Because the sets are fields, coordinates from an earlier file read on the same instance
        // also count toward first() and last().
        for (int i = 0; i < geoExtent.latArray.length; i++) {
            latValuesAsSet.add(geoExtent.latArray[i]);
        }
        for (int i = 0; i < geoExtent.lonArray.length; i++) {
            lonValuesAsSet.add(geoExtent.lonArray[i]);
        }

        // first() on an empty set throws NoSuchElementException, so a zero-length lat or lon array
        // fails here.
        final double minLon = lonValuesAsSet.first();
        final double maxLon = lonValuesAsSet.last();
        
        final double maxLat = latValuesAsSet.last();
        final double minLat = latValuesAsSet.first();

        // Latitude bounds come from the sorted set, and longitude bounds come from the sorted,
        // shifted set.
        BoundingBox box = new BoundingBox(maxLat, minLat, maxLon, minLon);
        final double dynEWDist = box.calcEwExtent();
        final double dynNSDist = box.calcNsExtent();
		// Each axis divides its extent by the number of points, not the number of gaps. For
		// example, 111000 m north-south over 25 latitudes gives 4440 m, and 64000 m east-west over
		// 7 longitudes gives about 9143 m, so the averaged resolution below is about 6791 m.
		final double approxResolutionNSMeters = dynNSDist / geoExtent.latArray.length;
        final double approxResolutionEWMeters = dynEWDist / geoExtent.lonArray.length;
        
        LOGGER.debug("approximate resolution NS: {} meters; EW: {} meters", approxResolutionNSMeters, 
                approxResolutionEWMeters);
        geoExtent.bbox = box;

        geoExtent.resolution = (approxResolutionNSMeters + approxResolutionEWMeters) / 2.0;

        return geoExtent;
    }

    /**
     * Reads one velocity variable whose first dimension must be named time, walks every time step
     * and returns only the last step's grid as float[row][column]. Shapes of two, three and four
     * dimensions take separate paths. Any other rank only logs a warning and yields an empty
     * result, as does the two-dimension path, which never assigns array.
     */
    private float[][] extract2DimentionalData(Map<String, Variable> variableLookup, Variable waterVar) throws IOException,
    UnitException, InvalidRangeException {
        LOGGER.debug("Extracting data for variable: {}, have variables: {}", waterVar, variableLookup.keySet());
        Array array = null;
        final List<Dimension> dimensions = waterVar.getDimensions();
        LOGGER.debug("\t dimensions: " + dimensions.toString());
        

        // A first dimension with any other name drops to the IOException at the end.
        if(TIME.equalsIgnoreCase(dimensions.get(0).getShortName())) {
            Variable timeVar = variableLookup.get(TIME);
            // The cast requires the time variable to be stored as double; DateUnit then turns each
            // offset into a calendar date using the variable's units string.
            double[] timeUnits = (double[]) timeVar.read().copyTo1DJavaArray();
            DateUnit dUnit = DateUnit.factory(timeVar.getUnitsString());
            
            Map<Long, Velocity2d[][]> tmpData = new TreeMap<>();
	        if(dimensions.size()==2) {
	        	//time plus one more dimension, read one time step at a time
	        	
	        	int[] tmpArrLen = waterVar.getShape();
	        	
	        	Dimension depthDim = dimensions.get(1);
	        	
	        	// Slot 0 is a placeholder replaced with a one-step Range on every pass; slot 1
	        	// spans the whole second dimension, e.g. a shape of [8, 40] reads indices 0..39
	        	// each time.
	        	List<Range> ranges = new ArrayList<>(1);
	        	ranges.add(0, null);//ignored, set for each loop
	        	ranges.add(1,new Range(0,tmpArrLen[1]-1));//second dimension, read all of it
	        	final int size = tmpArrLen[0];
	            for(int i=0;i<size;i++) {
	            	double dtime = timeUnits[i];
	            	long time = dUnit.makeCalendarDate(dtime).getMillis();
	            	//read one time step
	            	ranges.set(0, new Range(i,i));
	            	Array array0 = waterVar.read(ranges);
	            	System.out.println(array0);
	            	// Keys each step's time in milliseconds with a null grid; tmpData is local and
	            	// is not returned.
	            	tmpData.put(time, null);
	            }
	        } else if(dimensions.size()==3) {
	        	int[] tmpArrLen = waterVar.getShape();
	        	
	        	// Reads a [1][rows][cols] slab per time step, so only one step is held in memory
	        	// at a time.
	        	int[] origin = new int[3];
	        	int[] size = new int[] {1, tmpArrLen[1], tmpArrLen[2]};
	
	            for(int i=0;i<tmpArrLen[0];i++) {
	            	origin[0]=i;
	                try {
	                	Array array0 = waterVar.read(origin, size);
	                	// reduce(0) drops the length-1 time dimension, leaving a rank-2 grid; each
	                	// pass overwrites array, so the last time step wins.
	                	Array reduce = array0.reduce(0);
	                	array = reduce;
	                } catch (InvalidRangeException e) {    
	                    throw new IOException(e);
	                }
	            }
	
	        } else if(dimensions.size()==4) {
	        	//validate depth
	        	Dimension depthDim = dimensions.get(1);
	        	// Depth must be the second dimension with a single level, and its value is only
	        	// compared with 0; a different value or layout just logs, and the read below goes
	        	// ahead either way.
	        	if(DEPTH.equalsIgnoreCase(depthDim.getShortName()) && depthDim.getLength()==1) {
	        		// Throws NullPointerException if no variable has the full name depth.
	        		final double depth = variableLookup.get(DEPTH).readScalarDouble();
	        		if (depth != 0.d) {
	                    LOGGER.warn("Unexpected value for depth: {}", depth);
	                }
	        	}else {
	        		LOGGER.warn("Depth isn't dimension at index 1, or has multiple values! Dimention is: {} ", depthDim.getShortName());
	        	}
	
	        	
	        	int[] tmpArrLen = waterVar.getShape();
	        	
	        	int[] origin = new int[4];//[time][depth][lat][lon]
	        	// Slab of one time step and one depth level covering the full lat and lon extent.
	        	int[] size = new int[] {1, 1, tmpArrLen[2], tmpArrLen[3]};
	
	            for(int i=0;i<tmpArrLen[0];i++) {
	            	origin[0]=i;
	                try {
	                	Array array0 = waterVar.read(origin, size);
	                	
	                	// Depth is removed first while time still sits at index 0; reducing index
	                	// 0 first would move depth to index 0 and make the second call target the
	                	// latitude dimension instead.
	                	Array reduce = array0.reduce(1);
	                	
	                	Array reduce2 = reduce.reduce(0);
	                	array = reduce2;
	                	LOGGER.debug("Have {} values in each water value array", array.getSize());
	                } catch (InvalidRangeException e) {    
	                    throw new IOException(e);
	                }
	            }
	
	        }
	        else {
	        	LOGGER.warn("Unexpected dimensions size: {}", dimensions.size());
	        }
        } else {
            throw new IOException("Missing time dimension!");
        }
        // Reached when no branch assigned a grid, e.g. zero time steps or the two-dimension path;
        // the caller gets an empty outer array.
        if (array == null) {
            return new float[0][];
        }

        // Rank and element type are only logged; the cast below still throws ClassCastException if
        // the array is not a rank-2 float array.
        int rank = array.getRank();
        if (rank != 2) {
            LOGGER.warn("Expecting 2 dimentional array but array has rank {}", rank);
        }
        if (array.getElementType() != float.class) {
            LOGGER.warn("Expecting array values to be of 'float' type, but type is '{}'", array.getElementType());
        }
        return (float[][]) array.copyToNDJavaArray();
    }
    
    /**
     * Widens element by element, keeping float precision, e.g. 0.1f becomes about 0.10000000149
     * rather than 0.1.
     */
    private double[] getDoubleArrayFromFloatArray(final float[] floatLats) {
        final double[] dlats = new double[floatLats.length];
        for (int i = 0; i < floatLats.length; i++) {
            dlats[i] = (floatLats[i]);
        }
        return dlats;
    }

    /**
     * Parses the location named by the osppre.eds.file system property, or a built-in default
     * path, and leaves the printed output for inspection.
     */
    public static void main(String[] args) throws Exception {
    	
		URL u = new URL("https://ncss.hycom.org/thredds/ncss/GLBy0.08/expt_93.0/FMRC/runs/GLBy0.08_930_FMRC_RUN_2022-05-12T12:00:00Z?var=water_u&var=water_v&north=55.5&west=-47.0&east=-46.5&south=54.5&disableProjSubset=on&horizStride=1&time=2022-05-20T00%3A00%3A00Z&vertCoord=0&addLatLon=true&accept=netcdf4");

                new EDSDataParser().readFile(System.getProperty("osppre.eds.file", "file:/home/user/Desktop/runs_GLBy0-2022-05-13.nc4"));
    
    }

    /**
     * Returns a data set with a single entry keyed by the last value of the time variable. The
     * file is closed by try-with-resources on every path. IOExceptions are logged and rethrown,
     * while range and unit errors are wrapped in IOException without logging.
     */
    @Override
    public OceanCurrentDataSet readFile(String fileName) throws IOException {

        try (NetcdfFile ncFile = ucar.nc2.dataset.NetcdfDatasets.openDataset(fileName)) {

            Variable waterNorth = null;
            Variable waterEast = null;
            
            // The casts to NetcdfDataset below rely on this check.
            if (!(ncFile instanceof NetcdfDataset)) {
                throw new IOException("Not a data set!");
            }
                System.out.println("---detail info---");
                System.out.println(ncFile.getDetailInfo());
                
                System.out.println("---type desc---");
                System.out.println(ncFile.getFileTypeDescription());
                
                System.out.println("---type id---");
                System.out.println(ncFile.getFileTypeId());
                
                System.out.println("---type version---");
                System.out.println(ncFile.getFileTypeVersion());
                
                System.out.println("---convention---");
                System.out.println(((NetcdfDataset)ncFile).getConventionUsed());
                
                System.out.println("---location---");
                System.out.println(ncFile.getLocation());
                
                System.out.println("---coord system---");
                final List<CoordinateSystem> coordinateSystems = ((NetcdfDataset)ncFile).getCoordinateSystems();
                System.out.println(coordinateSystems);
                // Only the first coordinate system is inspected; an empty list throws here.
                CoordinateSystem csystem = coordinateSystems.get(0);
                System.out.println("\t vertical axis: "+csystem.hasVerticalAxis());

                System.out.println("\t has lat: "+csystem.containsAxisType(AxisType.Lat));
                System.out.println("\t has lon: "+csystem.containsAxisType(AxisType.Lon));
                System.out.println("\t has time: "+csystem.containsAxisType(AxisType.Time));
                
                CoordinateAxis latAxis = csystem.getLatAxis();
                System.out.println("\t lat axis: "+latAxis);
                CoordinateAxis lonAxis = csystem.getLonAxis();
                System.out.println("\t lon axis: "+lonAxis);
                
                System.out.println("\t boundry ref variable: "+latAxis.getBoundaryRef());
                
                System.out.println("---variables---");
                final List<Variable> variables = ncFile.getVariables();
                // Keys are full names, which include the group path for variables outside the root
                // group, so the short-name lookups below only find root-level variables.
                Map<String, Variable> variableLookup = new HashMap<>();
                for (final Variable var : variables) {
                	variableLookup.put(NetcdfFiles.makeFullName(var),var);
                }
                
                // A missing lon or lat variable makes get return null, and read then throws
                // NullPointerException.
                arrayTypeLonArray = variableLookup.get(LON).read();
                System.out.println(arrayTypeLonArray);
                processedVariables.add(LON);
                
                arrayTypeLatArray = variableLookup.get(LAT).read();
                System.out.println(arrayTypeLatArray);
                processedVariables.add(LAT);
                
                // Must follow both reads above, because it works from the arrayTypeLatArray and
                // arrayTypeLonArray fields.
                final GeospatialExtent geoExtent = createBoundingBoxFromLatLonArrays();

                Variable timeVar = variableLookup.get(TIME);
                System.out.println("Time Rank: ");
                System.out.println(timeVar.getDataType());
                System.out.println(timeVar.getRank());
                System.out.println(Arrays.toString(timeVar.getShape()));

                double[] timeUnits = (double[]) timeVar.read().copyTo1DJavaArray();
                Variable timeVar0 = ncFile.findVariable(TIME);

                System.out.println("---time---");
                System.out.println("Ranges:");
                System.out.println(timeVar0.getRanges());
                String timeUnitString = timeVar0.getUnitsString();

                DateUnit dUnit = DateUnit.factory(timeUnitString);
                System.out.println("---ref---");
                System.out.println(dUnit);
                System.out.println(dUnit.getTimeUnit());

                
                long time = 0;
                // Each pass overwrites time, so it ends as the last value in milliseconds, or
                // stays 0 when the time variable is empty.
                for(double dtime:timeUnits) {
                	System.out.println("timevalue:");
                	System.out.println(dtime);
                	
                	CalendarDate cal = dUnit.makeCalendarDate(dtime);
                	System.out.println(cal);
                	time = cal.getMillis();
                }
                
                // Hours per time unit, e.g. 1.0 for hours and about 0.000278 for seconds; the
                // value is only printed.
                double timeUnitsScale = dUnit.getTimeUnit().getValueInSeconds() / 3600.d;
	           	System.out.println("time resolution: "+timeUnitsScale);
	           	
	           	Instant dateOrigin0 = dUnit.getDateOrigin().toInstant();
	           	System.out.println(dateOrigin0);
            	
                long timeStamp = time;
                System.out.println(timeStamp);
                System.currentTimeMillis();
                System.out.println(timeVar0);
                
                String unit0 = timeUnitString;
                System.out.println(unit0);
                
                    for(Range range:timeVar.getRanges()) {
                    	System.out.println("Read time for range: ");
                    }
                    
                //for now only single time param supported	
                processedVariables.add(TIME);

                if (variableLookup.containsKey(WATER_EAST)) {
                    waterEast = variableLookup.get(WATER_EAST);
                    processedVariables.add(WATER_EAST);
                } else {
                    throw new IOException("No water East variable!");
                }
                if (variableLookup.containsKey(WATER_NORTH)) {
                    waterNorth = variableLookup.get(WATER_NORTH);
                    processedVariables.add(WATER_NORTH);
                } else {
                    throw new IOException("No water North variable!");
                }
                // Units are taken from the east variable; differing north units only trigger a
                // warning, and the north values are then handled as if they were in the east
                // variable's units.
                final String unitString = waterEast.getUnitsString();
                if (!unitString.equalsIgnoreCase(waterNorth.getUnitsString())) {
                    LOGGER.warn("Different units for east ({}) and north ({}) water variables!", unitString,
                            waterNorth.getUnitsString());
                }
                // Unit handling logs; knot values are converted below, and the result is
                // always labelled with dataUnit.
                if ("m/s".equalsIgnoreCase(unitString) ||
                        Unit.METERS_PER_SECOND.toString().equalsIgnoreCase(unitString)) {
                    // OK, continue
                } else if ("Knots".equalsIgnoreCase(unitString)) {
                    LOGGER.warn("Need to convert from knots to meters/second");
                } else {
                    LOGGER.error("Unrecognized unit: {}", unitString);
                }
                
                // Each call walks every time step of its variable but returns only the last one's
                // grid.
                float[][] waterVelocityEast = extract2DimentionalData(variableLookup, waterEast);
                float[][] waterVelocityNorth = extract2DimentionalData(variableLookup, waterNorth);
                // Converts in place at 1852 m per nautical mile over 3600 s, about 0.5144 m/s per
                // knot, so 2 knots becomes about 1.029 m/s.
                if ("Knots".equalsIgnoreCase(unitString)) {
                    for (float[][] values : new float[][][] {waterVelocityEast, waterVelocityNorth}) {
                        for (float[] row : values) {
                            for (int j = 0; j < row.length; j++) {
                                row[j] *= 1852f / 3600f;
                            }
                        }
                    }
                }
                // The north grid sets the size of the combined grid.
                this.data = combineWaterArrays(waterVelocityEast, waterVelocityNorth);
                
                // Every variable not in processedVariables is logged, including depth, which
                // extract2DimentionalData reads but does not record.
                for(Variable var:variables) {
                	String fullName = NetcdfFiles.makeFullName(var);
                	if(!processedVariables.contains(fullName)) {                	
	                	System.out.println(fullName);
	                	LOGGER.warn("Variable: {}", var);
	                	final List<Dimension> dimensions = var.getDimensions();
	                	System.out.println("\tdimensions: " + dimensions.toString());
	                	LOGGER.warn("\tIgnoring variable: {}", var);
                	}
                }

                System.out.println("---unlimiteddimension---");
                System.out.println(ncFile.getUnlimitedDimension());
                
                System.out.println("Root group: ");
                final Group rootGroup = ncFile.getRootGroup();
                final List<Dimension> dimensions = rootGroup.getDimensions();
                System.out.println("\t dimensions: " + dimensions.toString());
                for (Dimension dimension : dimensions) {
                    final String name = dimension.getName();
                    System.out.println("\t\tname: " + dimension.getName() + ", length: " + dimension.getLength());
                }
                System.out.println(rootGroup);

            // This local map shadows the timeBasedData field, which stays empty; the returned map
            // holds exactly one entry, mapping the last time value to the combined grid.
            TreeMap<Long, Velocity2d[][]> timeBasedData = new TreeMap<>();
            timeBasedData.put(time, data);
            
            return new OceanCurrentDataSet(timeBasedData, geoExtent.resolution, geoExtent.latArray, geoExtent.lonArray,
                    dataUnit);

        } catch (IOException e) {
            LOGGER.error("Error parsing file: {}", fileName, e);
            throw e;
        } catch (InvalidRangeException e) {
            throw new IOException(e);
        } catch (UnitException e) {
            throw new IOException(e);
        }
    }

}
