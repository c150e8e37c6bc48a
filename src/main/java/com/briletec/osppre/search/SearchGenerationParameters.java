package com.briletec.osppre.search;

import java.io.Serializable;

/**
 * What a search platform can do: sweep width, time on station, speed, whether the search box
 * must be aligned to the compass, and the number of legs of its path.
 */
public class SearchGenerationParameters implements Serializable {
	private static final long serialVersionUID = 1L;

	private double sweepWidthKm;
	private double timeOnStationHrs;
	private double speedKmPerHr;
	private boolean orientationConstrained;
	private int numLegs;
	// When set, searches are built with exactly numLegs legs instead of any count that fits.
	private boolean useFixedNumLegs;

	public SearchGenerationParameters() {
	}

	/** Copy constructor. */
	public SearchGenerationParameters(SearchGenerationParameters other) {
		this(other.sweepWidthKm, other.timeOnStationHrs, other.speedKmPerHr, other.orientationConstrained, other.numLegs);
		this.useFixedNumLegs = other.useFixedNumLegs;
	}

	public SearchGenerationParameters(double sweepWidthKm, double timeOnStationHrs, double speedKmPerHr,
			boolean orientationConstrained, int numLegs) {
		this.sweepWidthKm = sweepWidthKm;
		this.timeOnStationHrs = timeOnStationHrs;
		this.speedKmPerHr = speedKmPerHr;
		this.orientationConstrained = orientationConstrained;
		this.numLegs = numLegs;
	}

	/** Length of path the platform covers while on station: speed times time on station. */
	public double calcSearchPathLengthKm() {
		return speedKmPerHr * timeOnStationHrs;
	}

	/** One line naming every parameter, for text output. */
	public String description() {
		return "sweepWidthKm=" + sweepWidthKm + ", timeOnStationHrs=" + timeOnStationHrs + ", speedKmPerHr="
				+ speedKmPerHr + ", orientationConstrained=" + orientationConstrained + ", numLegs=" + numLegs
				+ ", useFixedNumLegs=" + useFixedNumLegs;
	}

	public double getSweepWidthKm() {
		return sweepWidthKm;
	}

	public void setSweepWidthKm(double sweepWidthKm) {
		this.sweepWidthKm = sweepWidthKm;
	}

	public double getTimeOnStationHrs() {
		return timeOnStationHrs;
	}

	public void setTimeOnStationHrs(double timeOnStationHrs) {
		this.timeOnStationHrs = timeOnStationHrs;
	}

	public double getSpeedKmPerHr() {
		return speedKmPerHr;
	}

	public void setSpeedKmPerHr(double speedKmPerHr) {
		this.speedKmPerHr = speedKmPerHr;
	}

	/** Speed in miles per hour. */
	public double getSpeedMPerHr() {
		return speedKmPerHr * SweepWidthInputs.kph2mph;
	}

	public void setSpeedMPerHr(double speedMilesPerHr) {
		this.speedKmPerHr = speedMilesPerHr * SweepWidthInputs.mph2kph;
	}

	public boolean getOrientationConstrained() {
		return orientationConstrained;
	}

	public void setOrientationConstrained(boolean orientationConstrained) {
		this.orientationConstrained = orientationConstrained;
	}

	public int getNumLegs() {
		return numLegs;
	}

	public void setNumLegs(int numLegs) {
		this.numLegs = numLegs;
	}

	public boolean isUseFixedNumLegs() {
		return useFixedNumLegs;
	}

	public void setUseFixedNumLegs(boolean useFixedNumLegs) {
		this.useFixedNumLegs = useFixedNumLegs;
	}
}
