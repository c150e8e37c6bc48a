/*
 * Builds a new person of the configured type on each call, passing every one the same parameters
 * and the caller's Random.
 */
package com.briletec.osppre.isolatedPerson;

import java.util.Random;

public class IsolatedPersonGenerator
{
	private final IsolatedPersonType type;
	private final IsolatedPersonParameters ipp;

	public IsolatedPersonGenerator(IsolatedPersonType type, IsolatedPersonParameters ipp)
	{
		this.type = type;
		this.ipp = ipp;
	}
	
	public AbstractIsolatedPerson generate(Random random)
	{
		switch (type)
		{
			case DEMENTIA:		return new DementiaIsolatedPerson(ipp, random);
			case NO_CALORIES:	return new NoCaloriesIsolatedPerson(ipp, random);
			case HIKER:		return new HikerIsolatedPerson(ipp, random);
			case INJURED:		return new InjuredIsolatedPerson(ipp, random);
			// Any type not listed above gets the base IsolatedPerson.
			default: 			return new IsolatedPerson(ipp, random);
		}
	}
	
}
