package com.briletec.osppre.parachute;

/**
 * Constants of personnel recovery (PR) scenarios, where the person came down by parachute.
 */
public class PRConstants {

	/** Rate of descent under canopy, feet per second; 0 until initializeForPR. */
	public static double descentRateFtPerSec = 0;

	/** Sets the PR constants to their values for a standard round canopy. */
	public static void initializeForPR() {
		descentRateFtPerSec = 16;
	}
}
