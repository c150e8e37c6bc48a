package talvator.OSPPRE;

/**
 * Value of a Level qualifier.
 */
public enum LevelValue {
    one
}
