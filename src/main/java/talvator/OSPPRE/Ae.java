package talvator.OSPPRE;

/**
 * A whole dataset: the root of its variables, whose name does not qualify theirs.
 */
public abstract class Ae extends Z3 {

    public Ae(String name) {
        super(name);
    }
}
