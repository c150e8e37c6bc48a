package talvator.OSPPRE

/**
 * A JSON string, number, boolean or null, kept as its text.
 */
public class JsonPrimitive(override val content: String, override val isString: Boolean) : JsonElement() {
    override fun toString(): String = if (isString) "\"" + content + "\"" else content
}
