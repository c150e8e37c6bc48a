/*
 * Base class for scheduled background plugins that stores the scheduling settings (mode, initial
 * delay, period, date and date format) in plain fields with matching getters and setters.
 * Subclasses only need to supply execute. Which settings apply depends on the mode: for example,
 * SINGLE_EXECUTION uses the date, while FIXED_RATE uses the period. Settings that are never set
 * stay null or zero.
 */
package com.bbn.roger.plugin.background;

import java.text.DateFormat;
import java.util.Date;

public abstract class AbstractScheduledPlugin implements ScheduledBackgroundPlugin {

    protected SchedulingMode mode;
	protected long initialDelay;
	protected long period;
	protected DateFormat dateFormat;
	protected Date date;
	
	@Override
	public Date getDate() {
		return date;
	}

	@Override
	public DateFormat getDateFormat() {
		return dateFormat;
	}

	@Override
	public long getInitialDelay() {
		return initialDelay;
	}

	@Override
	public SchedulingMode getMode() {
		return mode;
	}

	@Override
	public long getPeriod() {
		return period;
	}
	
	@Override
	public boolean isHighPriority() {
		// Fixed to false here; a subclass must override this to be treated as high priority.
		return false;
	}

	@Override
	public void setDate(Date date) {
		this.date = date;
	}

	@Override
	public void setDateFormat(DateFormat dateFormat) {
		this.dateFormat = dateFormat;
	}

	@Override
	public void setInitialDelay(long initialDelay) {
		this.initialDelay = initialDelay;
	}

	@Override
	public void setMode(SchedulingMode mode) {
		this.mode = mode;
	}

	@Override
	public void setPeriod(long period) {
		this.period = period;
	}

}
