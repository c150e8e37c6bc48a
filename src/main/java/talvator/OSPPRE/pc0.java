package talvator.OSPPRE;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures a generic type: an anonymous subclass {@code new pc0<Map<String, X>>() {}} keeps its
 * type argument, which getType returns.
 */
public abstract class pc0<T> {
    private final Type type;

    protected pc0() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
