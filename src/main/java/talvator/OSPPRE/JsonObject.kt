package talvator.OSPPRE

/**
 * A JSON object: its members by name, in the order they came.
 */
public class JsonObject(private val members: Map<String, JsonElement>) : JsonElement(), Map<String, JsonElement> by members {
    override fun toString(): String =
        members.entries.joinToString(",", "{", "}") { (k, v) -> "\"" + k + "\":" + v }
}
