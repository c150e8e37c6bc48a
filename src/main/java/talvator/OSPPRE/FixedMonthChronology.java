package talvator.OSPPRE;

import org.joda.time.Chronology;

/**
 * A calendar system whose months have fixed lengths, the same every year.
 */
public abstract class FixedMonthChronology extends Chronology {

    /**
     * The length in days of each month of the year, first month first.
     */
    public abstract int[] getMonthLengths();

    /**
     * The average length of a month in milliseconds.
     */
    public abstract long getAverageMillisPerMonth();

    @Override
    public abstract UnitDurationField years();

    @Override
    public abstract UnitDurationField days();
}
