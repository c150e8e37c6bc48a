/*
 * An injured variant with a fixed slower base speed and a smaller energy pool (2500, exhausted
 * below 800, recovered at 2000). These values override the ones loaded from the parameters in the
 * parent constructor. Energy use is inflated by 40%, and speed falls to as low as half as energy
 * drains.
 */
package com.briletec.osppre.isolatedPerson;

import java.util.Random;

public class InjuredIsolatedPerson extends AbstractIsolatedPerson
{
	/**
	 * These static fields hide the parent's defaultBaseSoa constant and initialResourceLevel field
	 * within this class.
	 */
	private static double defaultBaseSoa = 0.00075;
	private static int initialResourceLevel = 2500;
	
	public InjuredIsolatedPerson(IsolatedPersonParameters ipp, Random random)
	{
		super(ipp, random);

		baseSoa = defaultBaseSoa;

		resourceLevel = initialResourceLevel;
		baseResourceLevel = initialResourceLevel;
		exhaustionLevel = 800;
		recoveryLevel = 2000;
		
		maxResourceLevel = initialResourceLevel;
		
		wgtKg = 70;
		loadKg = 10;
	}
	
	private double getCaloriesExpended(long timeDelta, double bodyMassKg, double extraLoadKg, 
                                      double soa, double slope, double terrainFactor)
   {
      double posture = Math.abs(100.0*slope);

      double rate = IsolatedPersonUtilities.getMetabolicRateWatts(bodyMassKg, extraLoadKg, 1000*soa, posture, terrainFactor); 

      // Divides milliseconds by 3600000 to get hours, then converts watt-hours to kilocalories.
      return  rate * (timeDelta/(60.0*60*1000)) * 0.85984522785899;
   }
	
	protected int getResourceExpended(long timeDeltaMillis, double speedMetersPerSecond, double slope, double density)
	{
		return (int)(getCaloriesExpended(timeDeltaMillis, wgtKg, loadKg, speedMetersPerSecond, slope, density)*1.4);
	}
	
	protected int getResourceGained(long timeDeltaMillis)
	{
		// Recovers 3% of the deficit, capped at 40 per call whatever the tick length; for example,
		// resourceLevel 700 gives 0.03 * 1800 = 54, which is capped to 40.
		return (int)Math.min(40, 0.03*(baseResourceLevel - resourceLevel)); 
	}

	public AbstractIsolatedPerson duplicate() 
	{
		return new InjuredIsolatedPerson(ipp, random);
	}
	
	protected double getResourceLevelSoaFactor()
	{
		// For example, 1000 / 2500 = 0.4, which is raised to the 0.5 floor.
		return Math.min(1.0, Math.max((double)resourceLevel/baseResourceLevel, 0.5)); // 50% is minimum possible speed
	}
	
	@Override
	public void reset() 
	{
		// Restores the static 2500 rather than the inherited field loaded from the parameters.
		resourceLevel = initialResourceLevel;
	}
}
