package talvator.OSPPRE;

/**
 * A date without a time of day or a time zone.
 */
public interface LocalDate extends LocalPartial {
}
