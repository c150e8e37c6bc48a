package talvator.OSPPRE;

/**
 * Decides which fields and classes JsonExcluder leaves out.
 */
public interface SkipStrategy {

    /**
     * Whether the field is left out.
     */
    boolean skipsField(FieldInfo f);

    /**
     * Whether the class, and every field of its type, is left out.
     */
    boolean skipsClass(Class<?> clazz);
}
