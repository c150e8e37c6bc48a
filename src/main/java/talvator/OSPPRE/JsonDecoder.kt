package talvator.OSPPRE

/** A decoder that reads JSON: it can read a whole [JsonElement] at once. */
interface JsonDecoder : Decoder {
    /** Reads the next value as a [JsonElement]. */
    fun decodeJsonElement(): JsonElement
}
