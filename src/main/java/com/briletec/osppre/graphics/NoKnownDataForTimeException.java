/*
 * Signals that no known dataset covers a requested time, with a message naming the uncovered start
 * and/or end time and listing the available datasets; containsStart tells callers whether the
 * start time was covered.
 */
package com.briletec.osppre.graphics;

import java.util.Arrays;

import ucar.nc2.time.CalendarDate;

public class NoKnownDataForTimeException extends Exception {

	public final boolean containsStart;

	public NoKnownDataForTimeException(boolean containsStart, CalendarDate startDate, boolean containsEnd,
			CalendarDate endDate, String[] datasets) {
		// A covered start or end adds nothing to the message, while the second constructor always
		// reports the start as uncovered.
		super(((containsStart) ? "" : "No datasets available for requested start time = " + startDate.toString() + ", ")
				+ ((containsEnd) ? "" : "No datasets available for requested end time = " + endDate.toString() + ", ")
				+ " available datasets: " + Arrays.toString(datasets));
		this.containsStart = containsStart;
	}
	
	public NoKnownDataForTimeException(CalendarDate startDate, String[] datasets) {
		super("No datasets available for requested start time = " + startDate.toString() + ", "
				+ "available datasets: " + Arrays.toString(datasets));
		this.containsStart = false;
	}
}
