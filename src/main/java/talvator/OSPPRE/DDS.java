package talvator.OSPPRE;

/**
 * A whole dataset: the root of its variables, whose name does not qualify theirs.
 */
public abstract class DDS extends BaseType {

    public DDS(String name) {
        super(name);
    }
}
