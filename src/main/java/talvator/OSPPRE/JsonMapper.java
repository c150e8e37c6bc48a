package talvator.OSPPRE;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads JSON into objects (by their fields, through Gson) or into the tree of JsonElements.
 */
public class JsonMapper {
    private final Gson gson = new Gson();
    /**
     * The factories asked in turn for a type's adapter.
     */
    private final List<AdapterFactory> factories = new ArrayList<>();

    /**
     * The value the JSON describes; a JsonElement class gives the tree itself.
     *
     * @throws JsonSyntaxException if the text is not JSON of that shape
     */
    /**
     * The value as JSON text, by its fields (maps as objects, lists as arrays).
     */
    public String toJson(Object value) {
        return gson.toJson(value);
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        try {
            if (JsonElement.class.isAssignableFrom(classOfT)) {
                return json == null ? null : classOfT.cast(toTree(JsonParser.parseString(json)));
            }
            return gson.fromJson(json, classOfT);
        } catch (com.google.gson.JsonParseException | ClassCastException e) {
            throw new JsonSyntaxException(e);
        }
    }

    /**
     * The adapter of the first factory after skipPast (or of the first factory, when skipPast is
     * not one of them) that handles the type; so a factory can hand on to the one behind it.
     *
     * @throws IllegalArgumentException if no such factory handles the type
     */
    public <T> ValueAdapter<T> nextAdapter(AdapterFactory skipPast, TypeRef<T> type) {
        int start = factories.indexOf(skipPast) + 1;
        for (AdapterFactory factory : factories.subList(start, factories.size())) {
            ValueAdapter<T> adapter = factory.create(this, type);
            if (adapter != null) {
                return adapter;
            }
        }
        throw new IllegalArgumentException("No adapter for " + type.getRawType());
    }

    private static JsonElement toTree(com.google.gson.JsonElement e) {
        if (e.isJsonObject()) {
            Map<String, JsonElement> members = new LinkedHashMap<>();
            for (Map.Entry<String, com.google.gson.JsonElement> m : e.getAsJsonObject().entrySet()) {
                members.put(m.getKey(), toTree(m.getValue()));
            }
            return new JsonObject(members);
        }
        if (e.isJsonArray()) {
            List<JsonElement> elements = new ArrayList<>();
            for (com.google.gson.JsonElement a : e.getAsJsonArray()) {
                elements.add(toTree(a));
            }
            return new JsonArray(elements);
        }
        if (e.isJsonNull()) {
            return new JsonPrimitive("null", false);
        }
        return new JsonPrimitive(e.getAsString(), e.getAsJsonPrimitive().isString());
    }
}
