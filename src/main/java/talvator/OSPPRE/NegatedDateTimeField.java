/*
 * A single shared field that wraps a millisecond duration field with the default field type and
 * presents its values as non-negative. getValue returns the magnitude of the wrapped value. set
 * and addWrapped accept values from zero to the wrapped maximum and apply the sign of the current
 * wrapped value before passing them on. Rounding, add, addWithValues and the difference methods
 * forward to the wrapped field unchanged, and the range field comes from the millisecond
 * chronology rather than the wrapped field.
 */
package talvator.OSPPRE;

class NegatedDateTimeField extends WrappedDateTimeField {
    static final CalendarField INSTANCE = new NegatedDateTimeField();

    private static final long SERIAL_VERSION = 7037524068969447317L;

    private NegatedDateTimeField() {
        super(ChronologyUtils.getInstance().getMillisDurationField(), FieldTypes.getDefaultFieldType());
    }

    private Object resolveInstance() {
        return INSTANCE;
    }

    @Override
    public TimeSpanField getRangeField() {
        return ChronologyUtils.getInstance().getRangeDurationField();
    }

    @Override
    public long roundFloor(long instant) {
        return wrappedField().roundFloor(instant);
    }

    @Override
    public long roundCeiling(long instant) {
        return wrappedField().roundCeiling(instant);
    }

    @Override
    public long roundHalfFloor(long instant) {
        return wrappedField().roundHalfFloor(instant);
    }

    @Override
    public long add(long instant, int value) {
        return wrappedField().add(instant, value);
    }

    @Override
    public long addLong(long instant, long value) {
        return wrappedField().addLong(instant, value);
    }

    @Override
    public long set(long instant, int value) {
        // The value is range-checked before the sign is applied; for example, if the wrapped value
        // is -5, set(3) stores -3, and if it is 5, set(3) stores 3.
        FieldBounds.verifyValueBounds(this, value, 0, getMaximumValue());
        return wrappedField().set(instant, wrappedField().getValue(instant)<0?-value:value);
    }

    @Override
    public int[] addWithValues(PartialTime instant, int fieldIndex,
                               int[] values, int valueToAdd) {
        return wrappedField().addWithValues(instant, fieldIndex, values, valueToAdd);
    }

    @Override
    public int getValue(long instant) {
        int value = wrappedField().getValue(instant);
        // For example, a wrapped value of -7 is reported as 7, which matches the minimum of 0
        // below.
        return value<0?-value:value;
    }

    @Override
    public int getDifference(long instant, long minusInstant) {
        return wrappedField().getDifference(instant, minusInstant);
    }

    @Override
    public long getDifferenceAsLong(long instant, long minusInstant) {
        return wrappedField().getDifferenceAsLong(instant, minusInstant);
    }

    @Override
    public int getMinimumValue() {
        // Fixed at 0 because getValue never reports a negative number, whatever the wrapped
        // field's own minimum is.
        return 0;
    }

    @Override
    public int getMaximumValue() {
        return wrappedField().getMaximumValue();
    }

    @Override
    public long addWrapped(long instant, int value) {
        FieldBounds.verifyValueBounds(this, value, 0, getMaximumValue());
        // Passed to the superclass addWrapped rather than the wrapped field; for example, a
        // wrapped value of -2 and an argument of 4 become super.addWrapped(instant, -4).
        return super.addWrapped(instant, wrappedField().getValue(instant)<0?-value:value);
    }
}
