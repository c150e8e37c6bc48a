/*
 * Names three elevation bands, each paired with a fixed factor read through getVal.
 */
package com.briletec.osppre.search;

@SuppressWarnings("javadoc")
public enum RWAElevationEnum {
	UNDER500(1.0),
	TO_1000(0.8),
	OVER1000(0.7);

	private double val;

	RWAElevationEnum(double val) {
		this.val = val;
	}

	public double getVal() { return this.val; }
}
