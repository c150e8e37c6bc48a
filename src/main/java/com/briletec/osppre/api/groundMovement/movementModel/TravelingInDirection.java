/*
 * Models travel along a fixed heading: each endpoint lies radiusToEndpointMeters from the start on
 * the heading plus Gaussian scatter, and the inherited MountainFleeingModelCore machinery builds
 * the path.
 */
package com.briletec.osppre.api.groundMovement.movementModel;

import com.bbn.landsar.geospatial.AreaData;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.path.PathBuilder;
import com.briletec.osppre.groundMovement.AreaDataManager;

import java.util.Random;

public class TravelingInDirection extends MountainFleeingModelCore {
	public static final Random rnd = new Random();

	private final double headingRadians;
	private double deviationRadians;
	private double radiusToEndpointMeters;

	public TravelingInDirection(
			AreaDataManager areaDataManager, AreaData areaData, double headingRadians, double deviationRadians, double radiusToEndpointMeters) {

		super(areaData, areaDataManager);
		this.headingRadians = headingRadians;
		this.deviationRadians = deviationRadians;
		this.radiusToEndpointMeters = radiusToEndpointMeters;

	}

	/**
	 * The start segment holds only the starting position, with no movement before the heading leg.
	 */
	protected PathBuilder getInitialSegment(LatLonGeo startingPosition, Random r1, AreaData ad) {
		PathBuilder builder = new PathBuilder();
		builder.appendPoint(startingPosition);
		return builder;
	}

	@Override
	protected LatLonGeo getRandomEndpoint(LatLonGeo startingPosition, Random rand) {
		double bearing = headingRadians;
		// deviationRadians acts as a standard deviation. The draw uses the supplied rand, so it
		// determines the bearing.
		bearing += rand.nextGaussian() * deviationRadians;
		// e.g. a deviation of 0.1 rad puts about 68% of bearings within 0.1 rad of the heading.
		LatLonGeo endpoint = startingPosition.displacedBy(radiusToEndpointMeters, bearing);
		return endpoint;
	}

	@Override
	protected int getNumTrialPaths() {
		// Fixed number of trial paths.
		return 50;
	}

}
