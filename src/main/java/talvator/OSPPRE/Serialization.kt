package talvator.OSPPRE

const val primitiveTag = "primitive"

inline fun<reified T: JsonElement> deserializeBody(value: JsonElement, descriptor: SerialDescriptor): T =
    if (value is T) value else throw JsonExceptions.decodingException(-1, "Expected ${T::class} as the serialized body of ${descriptor.serialName}, but had ${value::class}")

fun <T> JsonFormat.encodeToBody(
    value: T, serializer: SerializationStrategy<T>
): JsonElement {
    // Steal the element directly.
    lateinit var result: JsonElement
    // Only this callback sets result. If encode never calls it, reading result throws.
    val encoder = TopLevelJsonEncoder(this) { result = it }
    encoder.encode(serializer, value)
    return result
}
