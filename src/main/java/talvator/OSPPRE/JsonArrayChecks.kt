package talvator.OSPPRE

/** Checks that the serializers of the JSON types run in the JSON format, and no other. */
object JsonArrayChecks {
    /** [encoder] as the JSON encoder it must be; fails if it is another. */
    fun verify(encoder: Encoder): JsonTreeEncoder = encoder as? JsonTreeEncoder
        ?: throw IllegalStateException("This serializer can be used only with the JSON format; expected a JsonTreeEncoder, got ${encoder::class}")

    /** [decoder] as the JSON decoder it must be; fails if it is another. */
    fun verify(decoder: Decoder): JsonDecoder = decoder as? JsonDecoder
        ?: throw IllegalStateException("This serializer can be used only with the JSON format; expected a JsonDecoder, got ${decoder::class}")
}

/** Fails unless this encoder writes JSON. */
fun Encoder.verifyEncoder(): JsonTreeEncoder = JsonArrayChecks.verify(this)

/** Fails unless this decoder reads JSON. */
fun Decoder.verifyDecoder(): JsonDecoder = JsonArrayChecks.verify(this)
