package talvator.OSPPRE

/**
 * The encoder of a top value: a primitive goes to the consumer as it is put, a structure when it
 * ends.
 */
class TopLevelJsonEncoder(json: JsonFormat, nodeConsumer: (JsonElement) -> Unit) : JsonTreeEncoder(json, nodeConsumer) {
    private var content: JsonElement? = null

    override fun putElement(key: String, element: JsonElement) {
        content = element
        nodeConsumer(element)
    }

    override fun currentElement(): JsonElement = content!!

    /** Encodes [value] with [serializer]. */
    fun <T> encode(serializer: SerializationStrategy<T>, value: T) = encodeSerializableValue(serializer, value)
}
