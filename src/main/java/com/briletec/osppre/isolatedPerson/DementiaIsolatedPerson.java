/*
 * A dementia variant with a base speed drawn between 1 and 2 mph and a randomly drawn maximum
 * duration that can end traverseRoute early. Both values replace those set by the parent
 * constructors.
 */
package com.briletec.osppre.isolatedPerson;

import java.util.Random;

public class DementiaIsolatedPerson extends IsolatedPerson
{
	private static double minDementiaBaseSoa = oneMph;
	private static double maxDementiaBaseSoa = oneMph*2;
	
	protected DementiaIsolatedPerson(IsolatedPersonParameters ipp, Random random)
	{
		super(ipp, random);
		
		baseSoa = getRandomBaseSoa();		// Get random component for this Isolated Person
		// Converts hours to milliseconds.
		maximumDuration = (long)(getRandomStoppingTimeHours()*(60*60*1000));
	}

	double getRandomBaseSoa()
	{
		double randomFraction = random.nextDouble();
		double range = minDementiaBaseSoa*randomFraction + (1.0 - randomFraction)*maxDementiaBaseSoa;
		return range;
	}

	double getRandomStoppingTimeHours()
	{
		double randomPercentage = random.nextDouble();
		
		// Buckets: 25% stop at 0 h, 25% stop within 0.25 h, 25% stop between 0.25 and 3.8 h, 20%
		// stop between 3.8 and 18 h, and the last 5% stop between 18 and 24 h.
		if(randomPercentage < 0.25)
			return 0;	
		else if(randomPercentage < 0.50)
			return random.nextDouble()*(0.25);	
		else if(randomPercentage < 0.75)
		{
			randomPercentage = random.nextDouble();
			return randomPercentage*3.8 + (1-randomPercentage)*0.25;				
		}
		else if(randomPercentage < 0.95)
		{
			randomPercentage = random.nextDouble();
			return randomPercentage*18 + (1-randomPercentage)*3.8;								
		}
		else //0.95 and above
		{
			randomPercentage = random.nextDouble();
			return randomPercentage*24 + (1-randomPercentage)*18;								
		}
	}
}
