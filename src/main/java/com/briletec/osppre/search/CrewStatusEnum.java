package com.briletec.osppre.search;

/**
 * Crew condition and its sweep width factor: a fatigued crew sweeps 0.85 of a fresh crew's width.
 */
public enum CrewStatusEnum {
	FRESH(1.0),
	FATIGUED(0.85);

	private double val;

	CrewStatusEnum(double val) {
		this.val = val;
	}

	public double getVal() { return this.val; }
}
