package com.bbn.landsar;

import java.io.Serializable;
import java.util.TimeZone;

/**
 * When a person moves: the local hours of the day (in one time zone) in which they are on the
 * move; in the other hours they rest. Made by ScheduleManager.
 */
public class MovementSchedule implements Serializable {

	private static final long serialVersionUID = 1L;
	private static final long HOUR_MS = 3600000L;

	private final TimeZone timeZone;
	/** Indexed by local hour of day, 0 to 23. */
	private final boolean[] movingHours;

	MovementSchedule(TimeZone timeZone, boolean[] movingHours) {
		this.timeZone = (TimeZone) timeZone.clone();
		this.movingHours = movingHours.clone();
	}

	public TimeZone getTimeZone() {
		return (TimeZone) timeZone.clone();
	}

	/** True if the local hour of day is a moving hour. */
	public boolean isMovingHour(int hourOfDay) {
		return movingHours[hourOfDay];
	}

	/**
	 * True if the person is moving at the given time (ms since the epoch), read in this
	 * schedule's time zone, daylight saving included.
	 */
	public boolean isMoving(long time) {
		long local = time + timeZone.getOffset(time);
		return movingHours[(int) (Math.floorMod(local, 24 * HOUR_MS) / HOUR_MS)];
	}
}
