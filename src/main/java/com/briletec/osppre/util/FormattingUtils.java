package com.briletec.osppre.util;

public class FormattingUtils {

	/**
	 * 
	 * @param numerator: the partial value that has been determined to belong to the whole value
	 * @param denominator: the whole value that the numerator belongs to
	 * @return the percentage or not a number if the whole is zero
	 */

	public static double getPercentage(int numerator, int denominator) {

		if (denominator == 0) {
			return Double.NaN;
		} else {
			// 100.0 forces double arithmetic: 1 of 3 gives 33.33..., not the 0 of int division.
			return (100.0*numerator)/denominator;
		}
	}
	
}
