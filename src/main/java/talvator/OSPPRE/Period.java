/*
 * Represents an immutable whole number of days held as an int. Every factory and arithmetic method
 * funnels through of(), which hands back shared instances for 0 through 7 and the int extremes.
 * readResolve also goes through of(), so deserialization keeps those instances shared. Conversions
 * to hours, minutes and seconds use checked multiplication, and arithmetic uses FieldUtils helpers
 * that throw ArithmeticException when an int result would overflow.
 */
package talvator.OSPPRE;

import org.joda.convert.FromString;
import org.joda.convert.ToString;
import org.joda.time.*;
import org.joda.time.field.FieldUtils;
import org.joda.time.format.*;

/**
 * An immutable period made of a whole number of days.
 */
public final class Period extends BaseSingleFieldPeriod {

    /**
     * Serialization version
     */
    private static final long SERIAL_VERSION = 87525275727380865L;
    /**
     * Changing this value makes previously serialized Period streams fail to deserialize.
     */
    private static final long serialVersionUID = SERIAL_VERSION;

    /**
     * These are the shared instances that of() returns, so common values are not reallocated.
     */
    public static final Period ZERO = new Period(0);
    public static final Period ONE = new Period(1);
    public static final Period TWO = new Period(2);
    public static final Period THREE = new Period(3);
    public static final Period FOUR = new Period(4);
    public static final Period FIVE = new Period(5);
    public static final Period SIX = new Period(6);
    public static final Period SEVEN = new Period(7);
    public static final Period MAX_VALUE_PERIOD = new Period(Integer.MAX_VALUE);
    public static final Period MIN_VALUE_PERIOD = new Period(Integer.MIN_VALUE);

    // ParsePeriod
    private static final PeriodFormatter PARSER = ISOPeriodFormat.standard().withParseType(Key.days());

    //-----------------------------------------------------------------------

    @FromString
    public static Period parse(final String file2) {
        // A null string yields ZERO rather than an exception.
        if (file2 == null) {
            return ZERO;
        }
        // The parser reads only a days field, so "P5D" parses to 5 and returns the shared FIVE.
        return of(PARSER.parsePeriod(file2).getDays());
    }

    //-----------------------------------------------------------------------

    public static Period fromDuration(final ReadablePeriod duration) {
        // 86400000 is the number of milliseconds in a standard day, so a period of 48 hours
        // becomes 2 days.
        return of(BaseSingleFieldPeriod.standardPeriodIn(duration, 86400000L));
    }

    public static Period of(final int days1) {
        // The extremes are checked before the switch so Integer.MIN_VALUE and MAX_VALUE also map
        // to shared instances.
        if (days1 == Integer.MIN_VALUE) {
            return MIN_VALUE_PERIOD;
        }
        if (days1 == Integer.MAX_VALUE) {
            return MAX_VALUE_PERIOD;
        }
        switch (days1) {
            case 0:
                return ZERO;
            case 1:
                return ONE;
            case 2:
                return TWO;
            case 3:
                return THREE;
            case 4:
                return FOUR;
            case 5:
                return FIVE;
            case 6:
                return SIX;
            case 7:
                return SEVEN;
            default:
                // Any other count gets a fresh instance, so compare periods with equals or
                // getDays, not with ==.
                return new Period(days1);
        }
    }

    public static Period between(final ReadableInstant start, final ReadableInstant endInstant) {
        return of(BaseSingleFieldPeriod.between(start, endInstant, DurationFieldType.days()));
    }

    public static Period betweenPartial(final ReadablePartial start, final ReadablePartial end) {
        // Two LocalDate values are measured from their local millis with getDifference(end,
        // start), so a later end gives a positive count. Other partials go through the general
        // between.
        if ((start instanceof LocalDate) && (end instanceof LocalDate)) {
            return of(LocaleData.getChronology(start.getChronology()).days()
                    .getDifference(((LocalDate) end).getLocalMillis(), ((LocalDate) start).getLocalMillis()));
        } else {
            return of(BaseSingleFieldPeriod.between(start, end, Period.ZERO));
        }
    }

    public static Period fromInterval(final ReadableInterval interval) {
        // A null interval counts as zero days.
        if (interval == null) {
            return ZERO;
        }
        return of(BaseSingleFieldPeriod.between(interval.getStart(), interval.getEnd(), DurationFieldType.days()));
    }

    //-----------------------------------------------------------------------

    public Duration toStandardDuration() {
        final long days1 = getValue();
        // Multiplying in long avoids int overflow, because even Integer.MAX_VALUE days times
        // 86400000 fits in a long.
        return new Duration(days1 * 86400000L);
    }

    //-----------------------------------------------------------------------

    public boolean isLongerThan(final Period duration) {
        // A null argument is treated as zero days.
        return duration == null ? getValue() > 0 : getValue() > duration.getValue();
    }

    public boolean isShorterThan(final Period duration) {
        return duration == null ? getValue() < 0 : getValue() < duration.getValue();
    }

    private Period(final int days1) {
        super(days1);
    }

    /**
     * Routing the deserialized value through of() keeps the shared constants unique.
     */
    private Object readResolve() {
        return of(getValue());
    }

    public Period dividedBy(final int days1) {
        // A divisor of 1 returns this unchanged. Integer division truncates toward zero, so 7 / 2
        // gives 3 and -7 / 2 gives -3. A divisor of 0 throws ArithmeticException.
        if (days1 == 1) {
            return this;
        }
        return Period.of(getValue() / days1);
    }

    public Period multipliedBy(final int scalar) {
        return Period.of(FieldUtils.safeMultiply(getValue(), scalar));
    }

    public Period negated() {
        // Negating Integer.MIN_VALUE throws ArithmeticException, because its positive counterpart
        // does not fit in an int.
        return Period.of(FieldUtils.safeNegate(getValue()));
    }

    public Period plusDays(final int days1) {
        // Adding zero returns this instance without a lookup.
        if (days1 == 0) {
            return this;
        }
        return Period.of(FieldUtils.safeAdd(getValue(), days1));
    }

    public Period plus(final Period duration) {
        if (duration == null) {
            return this;
        }
        return plusDays(duration.getValue());
    }

    @Override
    public DurationFieldType getFieldType() {
        return DurationFieldType.days();
    }

    public Hours toStandardHours() {
        // 24, 1440 and 86400 are the hours, minutes and seconds in a standard day, so 3 days gives
        // 72 hours.
        final int hours1 = FieldUtils.safeMultiply(getValue(), 24);
        return Hours.hours(hours1);
    }

    public int getDays() {
        return getValue();
    }

    public Minutes toStandardMinutes() {
        final int minutes1 = FieldUtils.safeMultiply(getValue(), 1440);
        return Minutes.minutes(minutes1);
    }

    public Seconds toStandardSeconds() {
        // Seconds overflow first: 24855 days converts, but 24856 days exceeds the int range and
        // throws ArithmeticException.
        final int seconds1 = FieldUtils.safeMultiply(getValue(), 86400);
        return Seconds.seconds(seconds1);
    }

    public Weeks toStandardWeeks() {
        // Partial weeks are dropped, so 15 days gives 2 weeks and -15 days gives -2.
        return Weeks.weeks(getValue() / 7);
    }

    //-----------------------------------------------------------------------

    @Override
    public Key getPeriodType() {
        return Key.days();
    }

    //-----------------------------------------------------------------------

    public Period minusDays(final int days1) {
        // The argument is negated before adding, so minusDays(Integer.MIN_VALUE) throws
        // ArithmeticException at the negation step.
        return plusDays(FieldUtils.safeNegate(days1));
    }

    public Period minus(final Period duration) {
        if (duration == null) {
            return this;
        }
        return minusDays(duration.getValue());
    }

    @Override
    @ToString
    public String toString() {
        // Produces the ISO days form, so 5 days prints as P5D. The @ToString annotation pairs this
        // method with the @FromString parse.
        return "P" + String.valueOf(getValue()) + "D";
    }
}
