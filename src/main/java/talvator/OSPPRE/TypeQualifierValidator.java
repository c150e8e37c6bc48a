package talvator.OSPPRE;

/**
 * Validates the values that a type qualifier naming it with ValidatedBy marks.
 */
public interface TypeQualifierValidator {
}
