package talvator.OSPPRE;

/**
 * Converts an object to the instant it stands for, in milliseconds from 1970-01-01T00:00Z.
 */
public interface Sx {

    /**
     * The class of object this converter handles.
     */
    Class<?> j();

    /**
     * The instant of the object, in milliseconds, read in the given calendar system.
     */
    long k(Object object, Z7 chronology);
}
