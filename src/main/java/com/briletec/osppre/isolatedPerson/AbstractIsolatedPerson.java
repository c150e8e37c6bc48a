/*
 * Simulates one isolated person walking a planned path in fixed five-minute ticks and returns a
 * Sample of dense positions with an energy change for each tick. The constructor loads the
 * parameters and then draws a base speed. Subclasses supply the energy spent and gained, and they
 * may scale speed by the current resource level. During traverseRoute, moving ticks subtract
 * energy from resourceLevel until it drops below exhaustionLevel. Resting or tired ticks add
 * energy, capped at maxResourceLevel, until recoveryLevel clears the tired state, and the
 * builder's storage is cleared before returning.
 */
package com.briletec.osppre.isolatedPerson;

import com.bbn.landsar.MovementSchedule;
import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.motionmodel.path.Sample;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.OsppreConstants;
import com.briletec.osppre.api.groundMovement.movementModel.MovementModelParameters;
import com.briletec.osppre.api.path.PathBuilder;
import com.briletec.osppre.api.path.PathProfiles;
import com.briletec.osppre.groundMovement.roads_and_trails.RoadsAndTrailsAdditionalData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public abstract class AbstractIsolatedPerson implements Serializable
{
	private static final long serialVersionUID = 1L;

   /**
    * 5 * 60 * 1000 = 300000 ms; each loop pass in traverseRoute advances the clock by this much
    * and the distance by soa * timeDelta.
    */
   protected long timeDelta = 1000*60*5L; //5 mins

	///////////////////
	// Fields

	public static final double SAR_DEFAULT_MAX_STEALTH_SPEED = Double.MAX_VALUE;
	/**
	 * 1609.344 m / 3600000 ms = 0.00044704.
	 */
	public static final double oneMph = 0.00044704;	// 1 mph in meters per millisecond

	/**
	 * About 0.00139 m/ms, which is roughly 1.39 m/s.
	 */
	public static final double defaultBaseSoa = 1/720.; // meters per millisecond
	public static double DEFAULT_MIN_BASE_SOA, DEFAULT_MAX_BASE_SOA;

	static 
	{
		// Outside the SAR version, the speed range collapses to the single default value; the SAR
		// values are 2 * oneMph and 3.5 * oneMph.
		if(!OsppreConstants.isSARversion()) 
		{
			DEFAULT_MIN_BASE_SOA = defaultBaseSoa;
			DEFAULT_MAX_BASE_SOA = defaultBaseSoa;
		}
		else {
			//units of meters per millisecond (2 to 3.5 mph)
			DEFAULT_MIN_BASE_SOA = 0.00089408;
			DEFAULT_MAX_BASE_SOA = 0.00156464;
		}
	}

	/**
	 * At this value the duration check in traverseRoute never breaks the loop.
	 */
	public static final long DEFAULT_MAX_DURATION = Long.MAX_VALUE;

	///////////////////
	// Instance variables

	protected Random random;
	
	IsolatedPersonParameters ipp;
	
	/** 
	 * Walking speed range (allow for randomness of SOA)
	 * units of meters per millisecond
    */
	double minBaseSoa = 0.00089408;
	double maxBaseSoa = 0.00156464;

	double baseSoa = defaultBaseSoa;
	double maxStealthSpeed; //units: meters per millisecond

	// This is a proxy for calories or metabolic energy
	int initialResourceLevel = 3000;
	int resourceLevel = 3000;
	int maxResourceLevel = 3000;
	int baseResourceLevel = 3000;
	int exhaustionLevel = 500;
	/**
	 * The tired state starts when resourceLevel falls below exhaustionLevel and ends only once it
	 * climbs back to recoveryLevel, so the person rests through the gap.
	 */
	int recoveryLevel = 2500; // Recovery level is above exhaustion level

	//physiological attributes of the person that may affect subject's difficulty in ascending hills
	double wgtKg = 70.0, loadKg = 10.0;
	
	long  maximumDuration = DEFAULT_MAX_DURATION;
			
	///////////////////
	// Methods
	protected abstract int getResourceExpended(long timeDeltaMillis, double speedMetersPerSecond, double slope, double density);
	protected abstract int getResourceGained(long timeDeltaMillis);

	protected AbstractIsolatedPerson(IsolatedPersonParameters ipp, Random random)
	{
		this.random = random;
		// This must run before generateRandomSOA, which reads minBaseSoa and maxBaseSoa; the
		// baseSoa it loads is replaced by the random draw.
		updateIsolatedPersonParameters(ipp);
		
		// Get random component for this Isolated Person
		baseSoa = generateRandomSOA();
	}
	
	protected double generateRandomSOA()
   {
      double randomFraction = random.nextDouble();
      // This linear blend gives maxBaseSoa at fraction 0 and nears minBaseSoa as the fraction
      // nears 1; with the SAR range and fraction 0.25 it gives 0.25 * 0.00089408 + 0.75 *
      // 0.00156464 = 0.001397.
      double range = minBaseSoa*randomFraction + (1.0 - randomFraction)*maxBaseSoa;
      return range;
   }
	
	/****************************************************************
	 * traverseRoute  
  * @param builder the path of the Isolated Person 
	 * @param schedule when the Isolated Person is moving
    *
	 * @return a new Sample of how Isolated Person traversed a path.
	 */
	public Sample traverseRoute(PathBuilder builder, long priorTime, 
                         MovementSchedule schedule, AreaData areaData, MovementModelParameters params)
	{
		List<LatLonGeo> densePath = new ArrayList<LatLonGeo>();
		List<Double> energyHistory = new ArrayList<Double>();

		double distance = builder.getDistance();
		
      // A zero-length path yields a one-point Sample with zero energy.
      if(distance == 0.0){
         LatLonGeo singlePoint = builder.getLocationForDistance(0.0);
         densePath.add(singlePoint);
         energyHistory.add(0.0);
         builder.clearStorage();
         Sample traversedRoute = new Sample(priorTime, timeDelta, densePath, energyHistory);
         return traversedRoute;
      }
      
		
		double totalDistanceCovered = 0;
		long tick = priorTime;
		boolean tooTired = false;

		// Each pass adds exactly one location and one energy entry, which keeps both lists aligned
		// per tick.
		while(totalDistanceCovered < distance)
		{
			LatLonGeo loc = builder.getLocationForDistance(totalDistanceCovered);
			densePath.add(loc);
			
			if(schedule.isMoving(tick)
				& !tooTired) 
			{
				
				double terrainSoaFactor = areaData.getLandcoverData().getSoaFactor(loc.getLatDeg(), loc.getLonDeg());
				
				if(areaData.getAdditionalData() != null)
				{
					// On a road or trail, the landcover slowdown is replaced by a factor of 1.
					Object rtaData = areaData.getAdditionalData().get("Roads and Trails");
					if(rtaData != null)
					{
						RoadsAndTrailsAdditionalData rtd =  (RoadsAndTrailsAdditionalData)rtaData;
						if(rtd.isRoadOrTrail(loc))
							terrainSoaFactor = 1;
					}
				}
				
				double reqSlope = builder.getSlopeForDistance(totalDistanceCovered, areaData);
				double slopeSoaFactor = PathProfiles.getSlopeSoaFactor(reqSlope); 
				
				double soa = getSoa(slopeSoaFactor, terrainSoaFactor);
				
				// Outside SAR, every type except hikers is capped at the stealth speed once past
				// the initial move distance.
				if(OsppreConstants.isSARversion() == false &&
				   !(this instanceof HikerIsolatedPerson))
				{
					double initialMoveDistance = params.getInitialMoveDistance();
					if(totalDistanceCovered > initialMoveDistance)
						soa = getStealthSoa(slopeSoaFactor, terrainSoaFactor);
				}
     
				// For example, 0.001397 m/ms * 300000 ms = 419.1 m in one tick.
				double deltaDistance = soa * timeDelta;

				// The last step is clipped so the total reaches exactly distance and the loop
				// ends.
				totalDistanceCovered += deltaDistance < (distance - totalDistanceCovered) 
						? deltaDistance 
                  : (distance - totalDistanceCovered);
				
				tick += timeDelta;

				double terrainResourceParameter = areaData.getLandcoverData().getTerrainResourceParameter(loc.getLatDeg(), loc.getLonDeg());
				// soa is passed in meters per millisecond.
				double resourceExpended = getResourceExpended(timeDelta, soa, reqSlope, terrainResourceParameter);

				energyHistory.add(resourceExpended);

				// Truncates to an int on every tick.
				resourceLevel = (int) (resourceLevel - resourceExpended);

				if(resourceLevel < exhaustionLevel)
				{
					tooTired = true;
				}
			}
			else
			{
      		tick += timeDelta;

				double resourceGaining = getResourceGained(timeDelta); 

				resourceLevel = (int) (resourceLevel + resourceGaining);
				resourceLevel = Math.min(resourceLevel, maxResourceLevel);
				if(resourceLevel >= recoveryLevel) 
				{
					tooTired = false;
				}

				// Gains are stored as negative values so the history records net expenditure.
				energyHistory.add(-resourceGaining);
			}

			// Finished the duration required
			if(tick - priorTime > maximumDuration) break;
		}
		
		builder.clearStorage();
		
		Sample traversedRoute = new Sample(priorTime, timeDelta, densePath, energyHistory);

		return traversedRoute ;
	}
	
	protected double getSoa(double slopeSoaFactor, double terrainSoaFactor)
   {
      // All factors multiply, so a factor of 0.5 from slope and 0.5 from terrain together quarter
      // the speed.
      return baseSoa * slopeSoaFactor * terrainSoaFactor * getResourceLevelSoaFactor();
   }
	
	protected double getResourceLevelSoaFactor()
	{
		return 1.0;
	}
	
	protected double getStealthSoa(double slopeSoaFactor, double terrainSoaFactor)
   {
      // The SAR default of Double.MAX_VALUE leaves the speed effectively uncapped.
      return Math.min( getSoa(slopeSoaFactor, terrainSoaFactor), maxStealthSpeed);
   }

	public abstract void reset();
	
	/**
	 * Replaces every tunable field, including the current resourceLevel, from the given
	 * parameters.
	 */
	public void updateIsolatedPersonParameters(IsolatedPersonParameters ipp)
	{
		this.ipp = ipp;

		minBaseSoa = ipp.getMinBaseSoa();
		maxBaseSoa = ipp.getMaxBaseSoa();

		baseSoa = ipp.getBaseSoa();

		maxStealthSpeed = ipp.getMaxStealthSpeed();
		
		initialResourceLevel = ipp.getInitialResourceLevel();
		resourceLevel = ipp.getResourceLevel();
		maxResourceLevel = ipp.getMaxResourceLevel();
		baseResourceLevel = ipp.getBaseResourceLevel();
		exhaustionLevel = ipp.getExhaustionLevel();
		recoveryLevel = ipp.getRecoveryLevel();
		wgtKg = ipp.getWgtKg();
		loadKg = ipp.getLoadKg();
		maximumDuration = ipp.getMaximumDuration();
	}
	
	public double getLoadKg() {
		return loadKg;
	}

	public long getMaximumDuration() {
		return maximumDuration;
	}

	public Random getRandom() {
		return random;
	}

	public double getWgtKg() {
		return wgtKg;
	}

	public void setLoadKg(double loadKg) {
		this.loadKg = loadKg;
	}

	public void setRandom(Random random) {
		this.random = random;
	}

	public void setWgtKg(double wgtKg) {
		this.wgtKg = wgtKg;
	}
}
