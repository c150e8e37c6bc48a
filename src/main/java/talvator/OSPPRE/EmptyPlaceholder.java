package talvator.OSPPRE;

/**
 * Final class with no members; it holds no state and cannot be subclassed.
 * Final class with no members, holding no state or behavior.
 */
public final class EmptyPlaceholder {
}
