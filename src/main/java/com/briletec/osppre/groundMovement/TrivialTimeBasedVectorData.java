package com.briletec.osppre.groundMovement;

import com.bbn.landsar.geospatial.AbstractTimeBasedVectorData;
import com.bbn.landsar.geospatial.GeospatialMetadata;
import com.bbn.landsar.geospatial.Velocity2d;
import com.bbn.landsar.motionmodel.Unit;

import java.io.File;
import java.util.NavigableMap;
import java.util.TreeMap;

// An AbstractTimeBasedVectorData implementation that represents vector data in a trivial unknown state.
public class TrivialTimeBasedVectorData extends AbstractTimeBasedVectorData {

	/**
	 * Shared by every instance and publicly mutable, so any change made here affects all trivial
	 * vector data.
	 */
	public static final NavigableMap<Long, Velocity2d[][]> TRIVIAL_TIME_DATA = new TreeMap<>();

	static {
		TRIVIAL_TIME_DATA.put(0L, new Velocity2d[][] { { Velocity2d.UNKNOWN_VALUE } }); // 00:00:00.000
	}

	private String dataType;

	/**
	 * Calls superconstructor with appropriate data and initializes value.
	 * 
	 * @param type
	 */
	public TrivialTimeBasedVectorData(final String type) {
		// A single grid point at lat 0, lon 0 with one time step.
		super(
				new double[] { 0.0 },
				new double[] { 0.0 },
				TRIVIAL_TIME_DATA,
				new GeospatialMetadata(null, Unit.NONE, 0.0f, type));
		dataType = type;
	}

	@Override
	public void writeFiles(File sourceDir) {
		// Does nothing.
	}

	@Override
	public Velocity2d[][] getData(long MSOD) {
		// Ignores the time and returns a new array each call, so a caller that changes it does not
		// alter the shared map.
		return new Velocity2d[][] { { Velocity2d.UNKNOWN_VALUE} };
	}

	@Override
	public String getDataType() {
		return dataType;
	}

}
