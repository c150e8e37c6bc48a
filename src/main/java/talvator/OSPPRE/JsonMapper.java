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
     * The value the JSON describes; a JsonElement class gives the tree itself.
     *
     * @throws JsonSyntaxException if the text is not JSON of that shape
     */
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
