package talvator.OSPPRE;

/**
 * Kind of a primitive value.
 */
public enum PrimitiveKind {
    INT,
    LONG,
    FLOAT,
    DOUBLE,
    BOOLEAN
}
