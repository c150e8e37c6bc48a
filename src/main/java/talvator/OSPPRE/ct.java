package talvator.OSPPRE;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON mapping of plain objects by their fields, done by Gson.
 */
public class ct {
    private final Gson gson = new Gson();

    /** The object as JSON. */
    public String D(Object src) {
        return gson.toJson(src);
    }

    /** The object of the class the JSON describes. */
    public <T> T r(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    /** The object of the (generic) type the JSON describes. */
    public <T> T s(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }
}
