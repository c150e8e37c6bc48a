package talvator.OSPPRE;

import org.joda.convert.FromString;
import org.joda.convert.ToString;

/**
 * Immutable whole-month period. The values 0 to 12 and the int extremes map to the shared
 * constants below, so of() returns the same instance for them.
 */
public final class Months extends SingleFieldPeriod {

    private static final long SERIAL_VERSION_UID = 87525275727380867L;
    private static final long serialVersionUID = SERIAL_VERSION_UID;
    /** A constant representing zero months.  */
    public static final Months ZERO = new Months(0);
    /** A constant representing one months.  */
    public static final Months ONE = new Months(1);
    /** A constant representing two months.  */
    public static final Months TWO = new Months(2);
    /** A constant representing three months.  */
    public static final Months THREE = new Months(3);
    /** A constant representing four months.  */
    public static final Months FOUR = new Months(4);
    /** A constant representing five months.  */
    public static final Months FIVE = new Months(5);
    /** A constant representing six months.  */
    public static final Months SIX = new Months(6);
    /** A constant representing seven months.  */
    public static final Months SEVEN = new Months(7);
    /** A constant representing eight months.  */
    public static final Months EIGHT = new Months(8);
    /** A constant representing nine months.  */
    public static final Months NINE = new Months(9);
    /** A constant representing ten months.  */
    public static final Months TEN = new Months(10);
    /** A constant representing eleven months.  */
    public static final Months ELEVEN = new Months(11);
    /** A constant representing twelve months.  */
    public static final Months TWELVE = new Months(12);
    /** A constant representing the maximum number of months that can be stored in this object. */
    public static final Months MAXIMUM = new Months(Integer.MAX_VALUE);
    /** A constant representing the minimum number of months that can be stored in this object. */
    public static final Months MINIMUM = new Months(Integer.MIN_VALUE);

    /** The parser. */
    private static final PeriodTextParser PARSER = PeriodFormats.iso().withParseType(Key.months());

    //-----------------------------------------------------------------------
    /**
     * Parses a {@code Months} instance from a {@code String} such as {@code P1M}.
     *
     * @param periodStr the period string to parse, null returns zero months
     * @return the parsed months
     */
    @FromString
    public static Months parse(final String periodStr) {
        // A null string gives ZERO rather than an exception.
        if (periodStr == null) {
            return Months.ZERO;
        }
        // PARSER is restricted to the months field, so only the month count of the parsed period
        // is used.
        return Months.of(PARSER.parse(periodStr).getMonths());
    }

    //-----------------------------------------------------------------------
    /**
     * Creates a {@code Months} representing the number of whole months between the two
     * specified partial datetimes.
     *
     * @param start  the start partial, inclusive
     * @param end  the end partial, exclusive
     * @return the period
     */
    public static Months monthsBetweenPartials(final PartialTime start, final PartialTime end) {
        // Two local partials are compared directly through their local millis.
        if (start instanceof LocalPartial && end instanceof LocalPartial) {
            // The end millis come first, so the result is positive when end is later than start.
            return Months.of(ChronologyUtils.resolve(start.getCalendar()).monthsField().difference(((LocalPartial) end).getLocalMillis(), ((LocalPartial) start).getLocalMillis()));
        }
        // ZERO only serves as the template instance for betweenPartials.
        final int amount = SingleFieldPeriod.betweenPartials(start, end, ZERO);
        return Months.of(amount);
    }

    /**
     * Creates a {@code Months} representing the number of whole months between the two
     * specified instants.
     *
     * @param start  the start instant, inclusive
     * @param end  the end instant, exclusive
     * @return the period in months
     */
    public static Months monthsBetween(final ReadableInstant start, final ReadableInstant end) {
        final int amount = SingleFieldPeriod.between(start, end, FieldKind.months());
        return Months.of(amount);
    }

    //-----------------------------------------------------------------------
    /**
     * Creates a {@code Months} representing the number of whole months in the specified interval.
     *
     * @param interval  the interval to convert, null returns zero months
     * @return the period in months
     */
    public static Months monthsInInterval(final TimeInterval interval) {
        // A null interval means zero months, like a null string in parse().
        if (interval == null) {
            return Months.ZERO;
        }
        final int amount = SingleFieldPeriod.between(interval.getStart(), interval.getEnd(), FieldKind.months());
        return Months.of(amount);
    }

    //-----------------------------------------------------------------------
    /**
     * Creates a {@code Months} representing the specified number of months.
     *
     * @param months  the number of months to represent
     * @return the period in months
     */
    public static Months of(final int months) {
        // Returns a cached instance where one exists and allocates otherwise; e.g. of(3) is THREE,
        // while of(13) is a new object.
        switch (months) {
            case Integer.MIN_VALUE:
                return Months.MINIMUM;
            case 0:
                return Months.ZERO;
            case 1:
                return Months.ONE;
            case 2:
                return Months.TWO;
            case 3:
                return Months.THREE;
            case 4:
                return Months.FOUR;
            case 5:
                return Months.FIVE;
            case 6:
                return Months.SIX;
            case 7:
                return Months.SEVEN;
            case 8:
                return Months.EIGHT;
            case 9:
                return Months.NINE;
            case 10:
                return Months.TEN;
            case 11:
                return Months.ELEVEN;
            case 12:
                return Months.TWELVE;
            case Integer.MAX_VALUE:
                return Months.MAXIMUM;
        }
        return new Months(months);
    }

    /**
     * Creates an instance based on an integer.
     *
     * @param months  the number of months to represent
     */
    private Months(final int months) {
        super(months);
    }

    //-----------------------------------------------------------------------
    /**
     * Resolve to singleton.
     *
     * @return the singleton instance, not null
     */
    private Object readResolve() {
        // Maps a deserialized value back through of(), so the constants stay single instances
        // after deserialization.
        return Months.of(getValue());
    }

    @Override
    public FieldKind getPeriodType() {
        return FieldKind.months();
    }

    @Override
    public Key getFieldType() {
        return Key.months();
    }

    public int getMonths() {
        return getValue();
    }

    //-----------------------------------------------------------------------
    /**
     * Checks whether this period is greater than the specified period.
     *
     * @param other  a period to check against, null treated as {@code Months.ZERO}
     * @return true if this period is greater than the specified period
     */
    public boolean isGreaterThan(final Months other) {
        // A null argument is compared as zero: a positive value is greater than null.
        if (other == null) {
            return getValue() > 0;
        }
        return getValue() > other.getValue();
    }

    /**
     * Checks whether this period is less than the specified period.
     *
     * @param other  a period to check against, null treated as {@code Months.ZERO}
     * @return true if this period is less than the specified period
     */
    public boolean isLessThan(final Months other) {
        // A null argument is compared as zero: a negative value is less than null.
        if (other == null) {
            return getValue() < 0;
        }
        return getValue() < other.getValue();
    }

    //-----------------------------------------------------------------------
    /**
     * Gets a copy of this months instance with the specified duration months added.
     * <p>
     * This instance is immutable and unaffected by this method call.
     *
     * @param months  the amount of months to add, may be negative
     * @return the new months instance with the increased months
     */
    public Months plus(final int months) {
        // Adding zero returns this instance instead of building a new one.
        if (months == 0) {
            return this;
        }
        return Months.of(CheckedMath.add(getValue(), months));
    }

    /**
     * Returns a new object with this months period added.
     *
     * @param months  the months to add, null means zero
     * @return the new months instance with the increased months
     * @see #plus(int)
     */
    public Months plusMonths(final Months months) {
        if (months == null) {
            return this;
        }
        return plus(months.getValue());
    }

    //-----------------------------------------------------------------------
    /**
     * Gets a copy of this months instance with the specified duration months taken away.
     * <p>
     * This instance is immutable and unaffected by this method call.
     *
     * @param months  the amount of months to take, may be negative
     * @return the new months instance with the reduced months
     */
    public Months minus(final int months) {
        // Plain negation of Integer.MIN_VALUE does not fit in an int, so the argument goes through
        // CheckedMath.negate before the addition.
        return plus(CheckedMath.negate(months));
    }

    /**
     * Returns a new object with this months period taken away.
     *
     * @param months  the months to subtract, null means zero
     * @return the new months instance with the reduced months
     * @see #minus(int)
     */
    public Months minusMonths(final Months months) {
        if (months == null) {
            return this;
        }
        return minus(months.getValue());
    }

    //-----------------------------------------------------------------------
    /**
     * Gets a copy of this months instance multiplied by a scalar.
     * <p>
     * This instance is immutable and unaffected by this method call.
     *
     * @param scalar  the amount to multiply by, may be negative
     * @return the new months instance multiplied by the specified scalar
     */
    public Months multipliedBy(final int scalar) {
        // The product goes through CheckedMath.multiply, and the result goes through of(), so
        // small results come back as the shared constants.
        return Months.of(CheckedMath.multiply(getValue(), scalar));
    }

    //-----------------------------------------------------------------------
    /**
     * Gets a copy of this months instance with the months negated.
     * <p>
     * This instance is immutable and unaffected by this method call.
     *
     * @return the new months instance with the months value negated
     */
    public Months negated() {
        return Months.of(CheckedMath.negate(getValue()));
    }

    /**
     * Gets this months instance divided by a scalar.
     * <p>
     * The calculation is a simple integer divide using {@code int} division,
     * thus 4 months divided by 3 will yield 1 month.
     * <p>
     * This instance is immutable and unaffected by this method call.
     *
     * @param divisor  value to divide by, may be negative
     * @return the new months instance divided by the specified divisor
     * @throws ArithmeticException if the divisor is zero
     */
    public Months dividedBy(final int divisor) {
        // A divisor of 1 returns this instance; a divisor of 0 throws ArithmeticException from int
        // division.
        if (divisor == 1) {
            return this;
        }
        // Int division truncates toward zero: 7 / 2 gives 3 and -7 / 2 gives -3.
        return Months.of(getValue() / divisor);
    }

    //-----------------------------------------------------------------------
    /**
     * Gets the output in the format 'PnM'.
     *
     * @return the output in the format 'PnM'.
     */
    @Override
    @ToString
    public String toString() {
        // For example, 3 months prints as "P3M" and -2 months as "P-2M".
        return "P" + String.valueOf(getValue()) + "M";
    }

}
