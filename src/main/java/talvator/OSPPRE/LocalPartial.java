package talvator.OSPPRE;

/**
 * A partial held as the millis of its fields in UTC, so two of them compare directly.
 */
public interface LocalPartial extends PartialTime {

    long getLocalMillis();
}
