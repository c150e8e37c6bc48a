package com.briletec.osppre.api.groundMovement;

import java.util.Random;

/**
 * Assumes a flat distribution between min/max values.
 * 
 *
 */
public class FinalStoppingTimeDistribution {
	
	/**
	 * 1,000 ms times 60 times 60 gives 3,600,000 ms per hour.
	 */
	private static final long hours2Millisecs = 1_000 * 60 * 60; 
	/**
	 * The fixed seed makes getRandomtimeOffset repeat the same sequence on every run. The Random
	 * is static and shared by all callers.
	 */
	private static Random defaultRs = new Random( 344857);

	/**
	 * The defaults are equal, so the offset is fixed at 24000 h times 3,600,000, which is
	 * 86,400,000,000 ms, until a setter changes min or max.
	 */
	private static double minimumFinalStoppingTimeHr = 24000.0;
	private static double maximumFinalStoppingTimeHr = 24000.0;
	
	/**
	 * Set by either setter and never cleared.
	 */
	private static boolean previouslySet;

	/**
	 * Uniflat distribution from min to max values
	 * 
	 * @param rs
	 * @return number of milliseconds into search (resolution 1 millisecond)
	 */
	public static long getRandomTimeOffset(Random rs ) {
		// The setters never check that min is at most max. If max is below min, the span goes
		// negative and the result still falls between the two.
		double hours = minimumFinalStoppingTimeHr + rs.nextDouble()*(maximumFinalStoppingTimeHr-minimumFinalStoppingTimeHr);
		// The cast truncates toward zero.
		return (long) ( hours * hours2Millisecs); 
	}


	public static void setMaximumFinalStoppingTimeHr( double maximumFinalStoppingTimeHr ) {
		FinalStoppingTimeDistribution.maximumFinalStoppingTimeHr = maximumFinalStoppingTimeHr;
		previouslySet = true;
	}


	public static void setMinimumFinalStoppingTimeHr( double minimumFinalStoppingTimeHr ) {
		FinalStoppingTimeDistribution.minimumFinalStoppingTimeHr = minimumFinalStoppingTimeHr;
		previouslySet = true;
	}


	public static double getMaximumFinalStoppingTimeHr() {
		return maximumFinalStoppingTimeHr;
	}
	
	/**
	 * 
	 * @return millisecond offset into search (resolution of 1 millisecond)
	 */
	public static long getMaximumFinalStoppingTimeOffset() {
		return (long) ( maximumFinalStoppingTimeHr* hours2Millisecs);
	}


	public static double getMinimumFinalStoppingTimeHr() {
		return minimumFinalStoppingTimeHr;
	}
	
	/**
	 * 
	 * @return millisecond offset into search (resolution of 1 millisecond)
	 */
	public static long getMinimumFinalStoppingTimeOffset() {
		return (long )( minimumFinalStoppingTimeHr* hours2Millisecs);
	}

	public static long getRandomtimeOffset() {
		return FinalStoppingTimeDistribution.getRandomTimeOffset( defaultRs);

	}

	public static boolean valuesPreviouslySet() {
		return FinalStoppingTimeDistribution.previouslySet;
	}

	
	

}
