package talvator.OSPPRE;

/**
 * Kind of a type.
 */
public enum KindOfType {
    PACKAGE,
    INT,
    BOOLEAN,
    CHAR,
    DOUBLE,
    FLOAT,
    LONG,
    SHORT,
    BYTE
}
