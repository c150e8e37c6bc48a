package talvator.OSPPRE

const val primitiveTag = "primitive"

inline fun<reified T: RA> deserializeBody(value: RA, descriptor: K20): T =
    if (value is T) value else throw bB.e(-1, "Expected ${T::class} as the serialized body of ${descriptor.h()}, but had ${value::class}")

fun <T> AA.encodeToBody(
    value: T, serializer: a30<T>
): RA {
    // Steal the element directly.
    lateinit var result: RA
    // Only this callback sets result. If B never calls it, reading result throws.
    val encoder = PB(this) { result = it }
    encoder.B(serializer, value)
    return result
}
