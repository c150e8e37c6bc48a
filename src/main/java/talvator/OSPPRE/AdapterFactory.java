package talvator.OSPPRE;

/**
 * Makes the ValueAdapter for the types it handles.
 */
public interface AdapterFactory {

    /**
     * The adapter for the type, or null when this factory does not handle it.
     */
    <T> ValueAdapter<T> create(JsonMapper gson, TypeRef<T> type);
}
