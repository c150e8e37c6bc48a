package talvator.OSPPRE;

/**
 * Has no members; being final, it cannot be extended and holds no state.
 */
public final class Geometry2 {

}
