package com.briletec.osppre.isolatedPerson;

import java.util.Random;

public class IsolatedPerson extends AbstractIsolatedPerson
{
	
   //recovery rates per minute: absolute calories and fraction of the deficit
   private static double calorieRecoveryRatePerMin = 10.0;
   /**
    * Per-minute values are converted below to per-millisecond rates so recovery scales with step
    * length.
    */
   private static double percentRecoveryPerMinute = 0.01;
   
   //calculation for per millisecond recovery rate
   protected static double calorieRecoveryRatePerMilliSec = calorieRecoveryRatePerMin/(60.0 * 1000.0);
   protected static double percentRecoveryPerMillisec = percentRecoveryPerMinute/(60.0 * 1000.0);
   
	private double getCaloriesExpended(long timeDeltaMillis, double bodyMassKg, double extraLoadKg,
		double speedMetersPerSecond, double slopeNormalized, double terrainDensity){
		// Slope as a percent grade, e.g. 0.1 becomes 10.
		double posture = Math.abs(100*slopeNormalized);
		// traverseRoute passes speed in metres per millisecond, so ×1000 gives metres per second.
		double rate = IsolatedPersonUtilities.getMetabolicRateWatts(bodyMassKg, extraLoadKg , speedMetersPerSecond*1000, posture, terrainDensity); 
      return rate * (timeDeltaMillis/(60.0*60*1000)) * 0.85984522785899; // Convert from watt-hours to kilocalories
	}

	protected int getResourceExpended(long timeDeltaMillis,
			double speedMetersPerSecond, double slopeNormalized, double terrainDensity){
		return (int) getCaloriesExpended(timeDeltaMillis, wgtKg, loadKg, speedMetersPerSecond, slopeNormalized, terrainDensity);
		}

	/**
	 * For a 5-minute step the cap is 50 kcal and the proportional part is 5% of the deficit; e.g.
	 * a deficit of 2000 gives 50, a deficit of 400 gives 20.
	 */
	protected int getResourceGained(long timeDeltaMillis){
      //recovery proportional to the deficit from the base level
      double recoveryAbsolute = (baseResourceLevel - resourceLevel) * timeDeltaMillis * percentRecoveryPerMillisec;
      
      //recovery is capped by the absolute calorie recovery rate
      double recoveryPerMillisec = Math.min(timeDeltaMillis * calorieRecoveryRatePerMilliSec, recoveryAbsolute);
		return (int)recoveryPerMillisec;
		} 
	
	public IsolatedPerson(IsolatedPersonParameters ipp, Random random)
	{
		super(ipp, random);
	}

	protected double getResourceLevelSoaFactor()
	{
		return Math.min(1.1, Math.max((double)resourceLevel/baseResourceLevel, 0.7)); // 70% is minimum possible speed, 110% is max speed
	}
   
	@Override
	public void reset() 
	{
		resourceLevel = initialResourceLevel;
	}
}
