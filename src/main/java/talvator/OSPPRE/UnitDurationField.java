package talvator.OSPPRE;

import org.joda.time.DurationField;

/**
 * A duration field whose unit length (getUnitMillis) the calendar code reads.
 */
public abstract class UnitDurationField extends DurationField {
}
