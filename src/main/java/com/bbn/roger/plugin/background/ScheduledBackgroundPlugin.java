package com.bbn.roger.plugin.background;

import com.bbn.roger.plugin.Plugin;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * This plugin is scheduled to perform a routine.
 */
public interface ScheduledBackgroundPlugin extends Plugin {

	/**
	 * Per SchedulingMode, this date is what SINGLE_EXECUTION runs at.
	 */
	Date getDate();
	
	DateFormat getDateFormat();
	
	/**
	 * If applicable, this is the period between execution cycles.
	 */
	long getPeriod();
	
	/**
	 * If a plugin utilizes a scheduler, this is the amount of time from now until the plugin will begin.
	 */
	long getInitialDelay();
	
	/**
	 * Returns the scheduling mode.
	 */
	SchedulingMode getMode();
	
	void setDate(Date date);
	
	void setDateFormat(DateFormat dateFormat);
	
	void setInitialDelay(long initialDelay);
	
	void setMode(SchedulingMode mode);
	
	void setPeriod(long period);
	
	/**
	 * Builds a new set on each call, so callers may change it freely. By default all four modes
	 * are supported; override to narrow them.
	 */
	default Set<SchedulingMode> getSupportedModes() {
		final Set<SchedulingMode> supportedModes = new HashSet<SchedulingMode>();
		supportedModes.add(SchedulingMode.FIXED_RATE);
		supportedModes.add(SchedulingMode.FIXED_DELAY);
		supportedModes.add(SchedulingMode.SINGLE_EXECUTION);
		supportedModes.add(SchedulingMode.SINGLE_EXECUTION_RELATIVE);
		return supportedModes;
	}
	
	/**
	 * Whether this plugin is a high-priority plugin.
	 */
	boolean isHighPriority();
	
	/**
	 * The routine run on each cycle, timed by the mode together with the date, initial delay or
	 * period.
	 */
	void execute();

}
