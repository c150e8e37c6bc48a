package talvator.OSPPRE;

/**
 * Base of the converters: each handles one class of object.
 */
public abstract class Y {

    protected Y() {
    }

    /**
     * The class of object this converter handles.
     */
    public abstract Class<?> j();

    /**
     * The instant of the object, in milliseconds, read in the given calendar system.
     */
    public abstract long k(Object object, Z7 chronology);
}
