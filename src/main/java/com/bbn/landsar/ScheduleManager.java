package com.bbn.landsar;

import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/** Hands out the standard movement schedules, one shared instance per schedule and time zone. */
public class ScheduleManager {

	/** Standard schedules: moving from startHour (inclusive) to endHour (exclusive), local time. */
	public enum StandardSchedule {
		Continuous(0, 24), Day(6, 18), Night(18, 6);

		private final int startHour;
		private final int endHour;

		StandardSchedule(int startHour, int endHour) {
			this.startHour = startHour;
			this.endHour = endHour;
		}

		/** Night wraps past midnight: 18 to 6 moves from 18:00 to 05:59. */
		boolean[] movingHours() {
			boolean[] hours = new boolean[24];
			for (int h = 0; h < 24; h++) {
				hours[h] = startHour < endHour ? h >= startHour && h < endHour : h >= startHour || h < endHour;
			}
			return hours;
		}
	}

	private static final Map<String, MovementSchedule> SCHEDULES = new ConcurrentHashMap<>();

	public static MovementSchedule getOrCreateScheduleForTimeZone(StandardSchedule schedule, TimeZone timeZone) {
		return SCHEDULES.computeIfAbsent(schedule.name() + '|' + timeZone.getID(),
				key -> new MovementSchedule(timeZone, schedule.movingHours()));
	}
}
