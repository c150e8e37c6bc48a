package talvator.OSPPRE

/**
 * A JSON array: its elements in order.
 */
public class JsonArray(private val elements: List<JsonElement>) : JsonElement(), List<JsonElement> by elements {
    override fun toString(): String = elements.joinToString(",", "[", "]")
}
