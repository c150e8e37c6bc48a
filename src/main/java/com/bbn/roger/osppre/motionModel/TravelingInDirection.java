package com.bbn.roger.osppre.motionModel;

import com.bbn.landsar.geospatial.AreaData;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.groundMovement.movementModel.MountainFleeingModelCore;
import com.briletec.osppre.api.path.PathBuilder;
import com.briletec.osppre.groundMovement.AreaDataManager;

import java.util.Random;

/**
 * Motion model that travels a fixed distance along a heading, with Gaussian
 * noise applied to the heading.
 */
public class TravelingInDirection extends MountainFleeingModelCore {
	public static final Random rnd = new Random();

	private final double headingRadians;
	/**
	 * Standard deviation applied to the heading
	 */
	private double deviationRadians;
	
	private double radiusToEndpoint;
	
	/**
	 * 
	 * @param areaDataManager
	 * @param areaData
	 * @param headingRadians
	 * @param deviationRadians 0 == very precise, higher values there is more noise/uncertainty
	 * @param distanceFromOrigin distance from the origin to the endpoint
	 */
	public TravelingInDirection(
			AreaDataManager areaDataManager, AreaData areaData, double headingRadians, double deviationRadians, double distanceFromOrigin) {
		super(areaData, areaDataManager);
		this.headingRadians = headingRadians;
		this.deviationRadians = deviationRadians;
		this.radiusToEndpoint = distanceFromOrigin;
	}

	@Override
	protected LatLonGeo getRandomEndpoint(LatLonGeo origin, Random random) {
		double deviation = random.nextGaussian();
		double finalHeading = headingRadians + (deviation * deviationRadians);

		LatLonGeo endpoint = origin.displacedBy(radiusToEndpoint, finalHeading);
		
		return endpoint;
	}
	
	protected PathBuilder getInitialSegment(LatLonGeo origin, Random random, AreaData areaData) {
		return new PathBuilder(origin, origin);
	}
	
	@Override
	protected int getNumTrialPaths() {
		return 50;
	}
}
