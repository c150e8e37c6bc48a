package talvator.OSPPRE;

/**
 * Specifies whether a endpoint is inclusive or exclusive.
 */
@RuntimeTypeAnnotation
@EmulatedAnnotation
public enum BoundType {
    /**
     * Carries inclusive=false, while CLOSED carries true.
     */
    OPEN(false),
    CLOSED(true);

    final boolean inclusive;

    BoundType(boolean inclusive) {
        this.inclusive = inclusive;
    }

    /**
     * Returns <code>CLOSED</code> for an inclusive bound and <code>OPEN</code> otherwise.
     */
    static BoundType fromInclusive(boolean inclusive) {
        // Inverse of the inclusive field: fromInclusive(true) gives CLOSED, and false gives OPEN.
        return inclusive ? CLOSED : OPEN;
    }
}
