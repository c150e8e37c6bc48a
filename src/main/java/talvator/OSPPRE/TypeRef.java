package talvator.OSPPRE;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import com.google.gson.reflect.TypeToken;

/**
 * A generic type, captured by a subclass like {@code new TypeRef<List<String>>() {}}.
 */
public class TypeRef<T> {

    private final Class<? super T> rawType;

    @SuppressWarnings("unchecked")
    protected TypeRef() {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        rawType = (Class<? super T>) TypeToken.get(type).getRawType();
    }

    /**
     * The class of the type, such as List for List&lt;String&gt;.
     */
    public Class<? super T> getRawType() {
        return rawType;
    }
}
