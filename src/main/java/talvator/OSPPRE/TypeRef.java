package talvator.OSPPRE;

import com.google.gson.reflect.TypeToken;

/**
 * A generic type, captured by a subclass like {@code new TypeRef<List<String>>() {}}.
 */
public class TypeRef<T> extends TypeToken<T> {

    protected TypeRef() {
    }
}
