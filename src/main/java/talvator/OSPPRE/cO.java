package talvator.OSPPRE;

/**
 * A node of a path search; a() returns the state it stands for.
 */
public interface cO<A, S, N extends cO<A, S, N>> extends Xd0 {

    @Override
    S a();
}
