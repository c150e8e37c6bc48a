package com.bbn.roger.plugin.background;

/**
 * Each constant's string equals its own name, so toString() matches name() and valueOf(toString())
 * gets the constant back.
 */
public enum SchedulingMode {

	/**
	 * Invoked only at the date and time {@link ScheduledBackgroundPlugin#getDate()}
	 */
	SINGLE_EXECUTION("SINGLE_EXECUTION"), 
	
	/**
	 * Invoked once, with the first execution occurring after the delay {@link ScheduledBackgroundPlugin#getInitialDelay()}
	 */
	SINGLE_EXECUTION_RELATIVE("SINGLE_EXECUTION_RELATIVE"),
	
	/**
	 * Invoked consecutively with an equal delay between executions {@link ScheduledBackgroundPlugin#getPeriod()}
	 */
	FIXED_DELAY("FIXED_DELAY"), 
	
	/**
	 * Invoked with an equal rate between executions {@link ScheduledBackgroundPlugin#getPeriod()}
	 */
	FIXED_RATE("FIXED_RATE");
	
	private String name;
	
	private SchedulingMode(final String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
