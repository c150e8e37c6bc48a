package talvator.OSPPRE

const val primitiveTag = "primitive"

inline fun<reified T: RA> deserializeBody(value: RA, descriptor: K20): T =
    if (value is T) value else throw JsonExceptions.decodingException(-1, "Expected ${T::class} as the serialized body of ${descriptor.h()}, but had ${value::class}")

fun <T> AA.encodeToBody(
    value: T, serializer: a30<T>
): RA {
    // Steal the element directly.
    lateinit var result: RA
    // Only this callback sets result. If encode never calls it, reading result throws.
    val encoder = TopLevelJsonEncoder(this) { result = it }
    encoder.encode(serializer, value)
    return result
}
