/*
 * Builds a wandering path for a lost person who has no destination. The first step is drawn at
 * random from 72 compass directions, using each direction's speed factor as its weight. Each later
 * segment samples courses spread around the current course with a Gaussian, keeps the best-scoring
 * usable one, and falls back to uniformly random courses when none is usable. If both attempts
 * fail, the path ends early. Candidate points must lie inside the area's bounding box and outside
 * the exclusion zones, and points on roads or trails get a boosted score. generatePath depends on
 * wanderingParams, which only the constructors taking IsolatedPersonParameters set.
 */
package com.briletec.osppre.api.groundMovement.movementModel;

import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.ExclusionZone;
import com.bbn.landsar.geospatial.PolygonalExclusionZone;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.OsppreConstants;
import com.briletec.osppre.api.path.PathBuilder;
import com.briletec.osppre.api.path.PathProfiles;
import com.briletec.osppre.groundMovement.AreaDataManager;
import com.briletec.osppre.groundMovement.roads_and_trails.RoadsAndTrailsAdditionalData;
import com.briletec.osppre.isolatedPerson.IsolatedPersonParameters;
import com.briletec.osppre.isolatedPerson.IsolatedPersonType;
import com.briletec.osppre.util.RandomDrawList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleLostHikerModelCore extends CoreGroundMovementModel
{
	/**
	 * Pairs a candidate point with the course in radians that reached it, so the next segment can
	 * keep that bearing.
	 */
	private static class PointAndCourse
	{
		public PointAndCourse( LatLonGeo p, double c )
		{
			point = p;
			course = c;
		}

		public double getCourse()
		{
			return course;
		}

		public LatLonGeo getPoint()
		{
			return point;
		}

		LatLonGeo	point;
		double		course;
	}

	protected static final Logger						LOGGER							= LoggerFactory.getLogger( SimpleLostHikerModelCore.class );
	/**
	 * Multiplies the speed factor of a candidate on a road or trail; with 10, a road point scoring
	 * 0.1 ties an off-road point scoring 1.0.
	 */
	public static final	double							roadsAndTrailsAttractionFactor = 10.;

	private static final long							serialVersionUID				= 5725768799582725409L;

	protected IsolatedPersonParameters.WanderingParameters	wanderingParams;
	/**
	 * Stays null when the area data has no "Roads and Trails" entry, and then no road attraction
	 * is applied.
	 */
	RoadsAndTrailsAdditionalData roadsAndTrailsData;

	public SimpleLostHikerModelCore()
	{
	}

	/**
	 * Returns true only when the point is inside the map box, outside every polygonal zone and
	 * outside every other exclusion zone; the first failing test returns false.
	 */
	private boolean checkExclusionZoneValidity(BoundingBox mapBBox, LatLonGeo newPoint)
	{
		if( !mapBBox.contains( newPoint ) ) return false;
		if ( PolygonalExclusionZone.pointInsideSet( polygonalExclusionZones, newPoint ) )
			return false;
		
		for( ExclusionZone ez : exclusionZones )
		{
			if( ez.isInside( newPoint ) )
				return false;
		}
		return true;
	}

	private PointAndCourse tryToRetreat(Random r, double currCourse, LatLonGeo currLatLon, AreaData areaData )
	{
		// try a fixed number of uniformly random directions and keep the one with the best speed factor
		int numPathsConsidered = 50;
		
		// Starting at 0 means a candidate scoring 0 or less is never chosen, so if every candidate
		// scores 0 the result is null.
		double bestSoaFactor = 0.;
		
		PointAndCourse bestNextPac = null;
		for( int ii = 0; ii < numPathsConsidered; ii++ )
		{
			// The course is uniform in [0, 2π) and ignores currCourse, so the hiker may turn back
			// on itself.
			double newCourse =  r.nextDouble() * 2*Math.PI;
			LatLonGeo newPoint = currLatLon.displacedBy( wanderingParams.getIncrementDistMeters(), newCourse );
			if( checkExclusionZoneValidity( areaData.getBoundingBox(), newPoint ) && isAcceptablePath( new PathBuilder( currLatLon, newPoint ), areaData ) )
			{
				double soaFtr = getSoaFactor( currLatLon, newPoint, areaData );
				if( roadsAndTrailsData != null && roadsAndTrailsData.isRoadOrTrail( newPoint ) )
					soaFtr *= roadsAndTrailsAttractionFactor;
				if( soaFtr > bestSoaFactor )
				{
					bestNextPac = new PointAndCourse( newPoint, newCourse );
					bestSoaFactor = soaFtr;
				}
			}
		}
		
		return bestNextPac;
	}

	@Override
	PathBuilder generatePath(Random r, LatLonGeo currLatLon, AreaData areaData, MovementModelParameters params)
	{
		PathBuilder newPath = new PathBuilder();
		newPath.appendPoint(currLatLon);
		
		// These are parallel lists sharing one index per usable direction: the weight, the point
		// and the course in radians.
		List<Double> wghts = new ArrayList<>();
		List<LatLonGeo> ptBldrs = new ArrayList<>();
		List<Double> crsr = new ArrayList<>();
		// This covers 72 directions, 5 degrees apart, each one increment distance from the start.
		for (int angleDeg = 0; angleDeg < 360; angleDeg += 5 )
		{
			double nextCourseRad = Math.toRadians( angleDeg );
			LatLonGeo ll = currLatLon.displacedBy( wanderingParams.getIncrementDistMeters(), nextCourseRad );
			// The first step checks only the zones and the box, not the path conditions that later
			// steps apply through isAcceptablePath.
			if( !PolygonalExclusionZone.pointInsideSet( polygonalExclusionZones, ll ) && checkExclusionZoneValidity( areaData.getBoundingBox(), ll ))
			{
				wghts.add( getSoaFactor( currLatLon, ll, areaData ));
				ptBldrs.add( ll );
				crsr.add( nextCourseRad );
			}
		}
		
		// With no usable direction, the returned path holds only the start point.
		if( ptBldrs.isEmpty() )
		{
			LOGGER.warn( "No valid first step from start point" );
			newPath.setGeneratingMovementModel( this );
			return newPath;
		}
		// Draws one index from the weights list, and that index selects the matching point and
		// course.
		int ii = new RandomDrawList( wghts, r ).getRandomIndex();
		currLatLon = ptBldrs.get( ii );
		double currCourse = crsr.get( ii );

		newPath.appendPoint( currLatLon );
		wghts.clear();
		ptBldrs.clear();
		crsr.clear();
		
		if( currLatLon == null ) 
		{
			LOGGER.warn( "Chosen next point is null" );
			newPath.setGeneratingMovementModel( this );
			return newPath;
		}
		
		// Each pass adds one point, so a full path has numSegments + 2 points: the start, the
		// first step and one point per segment.
		for( int ll = 0; ll < wanderingParams.getNumSegments(); ll++ )
		{
			PointAndCourse pac = tryToAdvance( r, currCourse, currLatLon, areaData );  
			// When advancing fails, the code tries a random retreat; if that also finds nothing,
			// it returns the path built so far.
			if( pac == null )
			{
				pac = tryToRetreat( r, currCourse, currLatLon, areaData );
				if( pac == null )
				{
					newPath.setGeneratingMovementModel( this );
					return newPath;
				}
			}
			newPath.appendPoint(pac.getPoint());
			currLatLon = pac.getPoint();
			currCourse = pac.getCourse();
		}
		newPath.setGeneratingMovementModel(this);
		return newPath;
	}

	protected double getCourseChangeSigmaRadians()
	{
		return Math.toRadians( wanderingParams.getCourseChangeSigmaDegrees() );
	}

	protected double getSoaFactor( LatLonGeo currLatLon, LatLonGeo nxtLatLon, AreaData areaData )
	{
		// The rise is divided by the nominal increment, which matches the distance displacedBy
		// used; for example, 10 m of climb over 100 m gives a slope of 0.1.
		double slope = (areaData.getElevationData().getElevationMetersForLatLon( nxtLatLon ) - areaData.getElevationData().getElevationMetersForLatLon( currLatLon ))/
									 wanderingParams.getIncrementDistMeters();
		// The score is the slope factor times the land-cover speed factor at the destination
		// point.
		return PathProfiles.getSlopeSoaFactor( slope ) * areaData.getLandcoverData().getSoaFactor( nxtLatLon.getLatDeg(), nxtLatLon.getLonDeg() );
	}
	
	/**
	 * Tries getNumberPathsConsidered courses, each prevCourse plus sigma times a standard Gaussian
	 * draw; for example, with sigma at 30° and a draw of 1.0, the course turns about 0.524 rad.
	 * The best-scoring valid candidate is returned, or null if none is found.
	 */
	public PointAndCourse tryToAdvance( Random r, double prevCourse, LatLonGeo currLatLon, AreaData areaData )
	{
		PointAndCourse bestNextPac = null;

		if( currLatLon == null )
		{
			LOGGER.error( "Current point is null, can't advance" );
			return null;
		}

		double bestSoaFactor = 0.;
		double sigma = getCourseChangeSigmaRadians();
		for( int ii = 0; ii < wanderingParams.getNumberPathsConsidered(); ii++ )
		{
			double newCourse = prevCourse + sigma * r.nextGaussian();
			LatLonGeo newPoint = currLatLon.displacedBy( wanderingParams.getIncrementDistMeters(), newCourse );
			if( checkExclusionZoneValidity( areaData.getBoundingBox(), newPoint ) && isAcceptablePath( new PathBuilder( currLatLon, newPoint ), areaData ) )
			{
				double soaFtr = getSoaFactor( currLatLon, newPoint, areaData );
				if( roadsAndTrailsData != null && roadsAndTrailsData.isRoadOrTrail( newPoint ) )
					soaFtr *= roadsAndTrailsAttractionFactor;
				if( soaFtr > bestSoaFactor )
				{
					bestNextPac = new PointAndCourse( newPoint, newCourse );
					bestSoaFactor = soaFtr;
				}
			}
		}
		return bestNextPac;
	}

	public SimpleLostHikerModelCore( AreaDataManager adm )
	{
		super(adm);
	}

	/**
	 * Takes the wandering parameters from param and the "Roads and Trails" entry from the area
	 * data, if one is present; conditions starts empty.
	 */
	public SimpleLostHikerModelCore( AreaData ad, IsolatedPersonParameters param, AreaDataManager adm )
	{
		super( ad.getId(), adm );
		this.wanderingParams = param.getWanderingParameters();
		if( ad.getAdditionalData() != null )
			roadsAndTrailsData = (RoadsAndTrailsAdditionalData)ad.getAdditionalData().get( "Roads and Trails" );
		this.conditions = new ArrayList<>();
	}

	public SimpleLostHikerModelCore( UUID parentUUID, IsolatedPersonParameters param, AreaDataManager adm )
	{
		super( parentUUID, adm );
		this.wanderingParams = param.getWanderingParameters();
		try
		{
			// If loading fails, the error is logged and the model carries on without
			// roads-and-trails data.
			AreaData ad = adm.loadAreaData( parentUUID );
			if( ad != null && ad.getAdditionalData() != null )
				roadsAndTrailsData = (RoadsAndTrailsAdditionalData)ad.getAdditionalData().get( "Roads and Trails" );
		}
		catch( IOException e )
		{
			LOGGER.error( "Unable to load area data with id=" + parentUUID );
		}
		this.conditions = new ArrayList<>();
	}

	@Override
	public String getBriefDescription()
	{
		return "Hiker finds easiest short term path";
	}

	@Override
	CoreGroundMovementModel getFallbackMovementModel()
	{
		// There is no fallback model.
		return null;
	}

	@Override
	public String getDisplayName()
	{
		return ( OsppreConstants.isSARversion() ? "Lost hiker - no destination" : "Easiest short term path" );
	}

	@Override
	public IsolatedPersonType getIsolatedPersonType()
	{
		return IsolatedPersonType.HIKER;
	}

	@Override
	public boolean usesExclusionZones()
	{
		return false;
	}

	/**
	 * Among exclusion zones, only the polygonal kind is reported as used.
	 */
	@Override
	public boolean usesPolygonalExclusionZones()
	{
		return true;
	}

	@Override
	public boolean usesRendezvousPoints()
	{
		return false;
	}

	@Override
	public boolean usesWaypoints()
	{
		return false;
	}
}
