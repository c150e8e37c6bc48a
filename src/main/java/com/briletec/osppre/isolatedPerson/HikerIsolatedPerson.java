/*
 * A hiker variant that redraws its base speed between minBaseSoa and maxBaseSoa; traverseRoute
 * exempts this type from the stealth speed cap.
 */
package com.briletec.osppre.isolatedPerson;

import java.util.Random;

public class HikerIsolatedPerson extends IsolatedPerson
{
	protected HikerIsolatedPerson(IsolatedPersonParameters ipp, Random random)
	{
		super(ipp, random);
		
		baseSoa = getRandomBaseSoa();		// Get random component for this Isolated Person
	}

	double getRandomBaseSoa()
	{
		double randomFraction = random.nextDouble();
		double range = minBaseSoa*randomFraction + (1.0 - randomFraction)*maxBaseSoa;
		return range;
	}
}
