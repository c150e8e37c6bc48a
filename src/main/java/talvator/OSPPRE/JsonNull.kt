/*
 * Singleton JSON element for null: its content is the text null, it is never a string, and
 * serializer() hands back JsonNullSerializer cast to JsonNull's type.
 */
package talvator.OSPPRE

/**
 * Represents a null value in Json.
 */
@Serializable(JsonNullSerializer::class)
public object JsonNull: JsonElement() {
    override val content: String = "null"

    override val isString: Boolean
        get() = false

    @Suppress("UNCHECKED_CAST")
    private val serializerLazy: Lazy<KSerializer<Any>> =
        lazy(LazyThreadSafetyMode.PUBLICATION) { JsonNullSerializer as KSerializer<Any> }

    @Suppress("UNCHECKED_CAST")
    public fun serializer(): KSerializer<JsonNull> = serializerLazy.value as KSerializer<JsonNull>

}
