package talvator.OSPPRE

/**
 * A JSON value: an object, an array or a primitive (string, number, boolean or null).
 */
public abstract class JsonElement {
    /** Text of a primitive value; other elements have none. */
    public open val content: String
        get() = throw IllegalStateException("Not a primitive: $this")

    /** Whether a primitive value is a quoted string. */
    public open val isString: Boolean
        get() = false

    public fun getAsJsonObject(): JsonObject = this as? JsonObject ?: throw IllegalStateException("Not a JSON object: $this")

    public fun getAsJsonArray(): JsonArray = this as? JsonArray ?: throw IllegalStateException("Not a JSON array: $this")

    public fun getAsString(): String = content
}
