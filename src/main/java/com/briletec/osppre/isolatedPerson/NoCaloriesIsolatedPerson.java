/*
 * Defines an isolated person whose expenditure and gain hooks both return zero. The resource
 * values its constructor writes, 3000 current and 500 exhaustion, are not changed by those hooks.
 */
package com.briletec.osppre.isolatedPerson;

import java.util.Random;

/**
 * Isolated person that neither expends nor gains resources.
 */
public class NoCaloriesIsolatedPerson extends AbstractIsolatedPerson {

	private static double defaultBaseSoa = .001;

	protected NoCaloriesIsolatedPerson(IsolatedPersonParameters ipParameters, Random rg) {
		super(ipParameters, rg);

		// These assignments run after the super call, replacing any values the superclass
		// constructor set.
		this.baseSoa = defaultBaseSoa;
		this.resourceLevel = 3000;
		this.baseResourceLevel = 3000;
		this.exhaustionLevel = 500;
		this.recoveryLevel = 2000;
		this.maxResourceLevel = 3000;
	}

	public AbstractIsolatedPerson duplicate() {
		return new NoCaloriesIsolatedPerson(ipp, random);
	}

	@Override
	protected int getResourceExpended(long elapsed, double distance, double direction, double t) {
		return 0;
	}

	@Override
	protected int getResourceGained(long elapsed) {
		return 0;
	}

	@Override
	public void reset() {

	}

}
