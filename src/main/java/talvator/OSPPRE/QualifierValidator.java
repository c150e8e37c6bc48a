package talvator.OSPPRE;

/**
 * Tells whether a qualifier holds for a value.
 */
public interface QualifierValidator<A extends java.lang.annotation.Annotation> {

    /** Returns when the qualifier given by the annotation holds for the value. */
    NullabilityWhen validate(A annotation, Object value);
}
