/*
 * Collects the encoded fields of a JSON object and produces a JsonObject from them. Null values
 * are skipped unless configuration.explicitNulls is set.
 */
package talvator.OSPPRE

/**
 * Represents JSON map using its mutable form: map builder.
 */
private open class JsonTreeMapEncoder(json: JsonFormat, nodeConsumer: (JsonElement) -> Unit) : JsonTreeEncoder(json, nodeConsumer) {

    /**
     * LinkedHashMap keeps fields in the order they were first put, and a repeated key replaces the
     * earlier value.
     */
    protected val elements: MutableMap<String, JsonElement> = LinkedHashMap()

    override fun <T : Any> encodeNullableSerializableElement(descriptor: SerialDescriptor, index: Int, serializer: SerializationStrategy<T>, value: T?) {
        if (value != null || configuration.explicitNulls) super.encodeNullableSerializableElement(descriptor, index, serializer, value)
    }

    override fun putElement(key: String, element: JsonElement) {
        elements[key] = element
    }

    override fun currentElement(): JsonElement = JsonObject(elements)
}
