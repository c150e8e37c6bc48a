package com.briletec.osppre.search;

/**
 * A function that returns the probability of detection (Pd) as a function of range.
 */
public abstract class LateralRangeCurve{
	
	// Input is the range from the sensor.  Output is Pd
	public abstract double getPdAtRange(double range);
	
}
