package talvator.OSPPRE;

/**
 * Converts an object to a partial date-time.
 */
public interface dS {

    /**
     * The class of object this converter handles.
     */
    Class<?> j();
}
