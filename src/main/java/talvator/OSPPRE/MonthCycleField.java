/*
 * Maps instants to a 1-based month of year for a chronology whose months take their day counts
 * from a fixed table. get, set, add and roundFloor all walk that table. get scans running day
 * totals against the day of year. add moves whole years with the year unit, then steps month by
 * month, adding or subtracting each month's length. set is add with the difference from the
 * current month.
 */
package talvator.OSPPRE;

final class MonthCycleField extends ImpreciseDateField {
	private final FixedMonthChronology chronology;
	private final int[] monthDays;
	private final int monthCount;

	public MonthCycleField(FixedMonthChronology chronology) {
		super(DateFieldType.monthOfYear(), chronology.getAverageMillisPerMonth());
		this.chronology = chronology;

		this.monthDays = chronology.getMonthLengths();
		this.monthCount = chronology.getMonthLengths().length;
	}

	@Override
	public long roundFloor(long instant) {
		int year = chronology.year().get(instant);
		int month = get(instant);
		// Years since 1970 times the year unit, plus the lengths of all earlier months; for month
		// 3 the loop adds monthDays[0] and monthDays[1].
		long result = (year - 1970) * chronology.years().getUnitMillis();
		for (int i = 0; i < (month - 1); i++) {
			result = result + (monthDays[i] * chronology.days().getUnitMillis());
		}
		return result;
	}

	@Override
	public long set(long instant, int monthOfYear) {
		if (monthOfYear < 1 || monthOfYear > monthCount) {
			throw new FieldValueOutOfRangeException(getType(), Integer.valueOf(monthOfYear), Integer.valueOf(1),
					Integer.valueOf(monthCount));
		}

		int currentMonth = get(instant);
		return add(instant, monthOfYear - currentMonth);
	}

	@Override
	public long add(long instant, int value) {
		if (value == 0) {
			return instant;
		}

		long newInstant = instant;
		// With 12 months, a value of 14 moves one year here and leaves 2 for the loop below;
		// Java's remainder keeps the sign, so -14 leaves -2.
		newInstant = newInstant + ((value / monthCount) * chronology.years().getUnitMillis());

		int currentMonth = get(instant);
		value = value % monthCount;

		if (value > 0) {
			// Moving forward in time
			for (int i = 0; i < value; i++) {
				int monthIndex = (currentMonth - 1 + i) % monthCount;
				newInstant = newInstant + (monthDays[monthIndex] * chronology.days().getUnitMillis());
			}
		} else if (value < 0) {
			// Moving backward in time
			for (int i = 0; i < Math.abs(value); i++) {
				int monthIndex = currentMonth - 2 - i; // -2 because months are 1-indexed
				// From month 1 the first backward step gives index -1, which becomes the last
				// month of the table.
				if (monthIndex < 0) { // wrap negative indices around to the end of the year
					monthIndex += monthCount;
				}
				newInstant = newInstant - (monthDays[monthIndex] * chronology.days().getUnitMillis());
			}
		}

		return newInstant;
	}

	@Override
	public long add(long instant, long value) {
		// Both bounds are checked before narrowing to int.
		if (value > Integer.MAX_VALUE || value < Integer.MIN_VALUE) {
			throw new IllegalArgumentException("Value too large");
		}

		return add(instant, (int) value);
	}

	@Override
	public int getMinimumValue() {
		return 1;
	}

	@Override
	public UnitDurationField getRangeDurationField() {
		return chronology.years();
	}

	@Override
	public boolean isLenient() {
		return false;
	}

	@Override
	public int get(long instant) {
		int day = chronology.dayOfYear().get(instant);
		int dayCount = 0;
		// Day 40 with 30-day months passes the running total 30 and stops at 60, giving month 2.
		for (int i = 0; i < monthDays.length; i++) {
			dayCount = dayCount + monthDays[i];
			if (day <= dayCount) {
				return i + 1;
			}
		}

		throw new AssertionError("Shouldn't get here");
	}

	@Override
	public int getMaximumValue() {
		return monthCount;
	}
}
