package talvator.OSPPRE

import kotlinx.serialization.descriptors.PolymorphicKind

/**
 * Serializer of one [JsonElement], as the elements of a JSON array are written: the element goes
 * into the JSON tree as it is.
 */
@PublishedApi
internal class JsonElementListSerializer private constructor() : KSerializer<JsonElement> {
    override val descriptor: SerialDescriptor =
        buildSerialDescriptor("kotlinx.serialization.json.JsonElement", PolymorphicKind.SEALED)

    override fun deserialize(decoder: Decoder): JsonElement = decoder.verifyDecoder().decodeJsonElement()

    override fun serialize(encoder: Encoder, value: JsonElement) {
        encoder.verifyEncoder().encodeJsonElement(value)
    }

    companion object {
        val instance: JsonElementListSerializer = JsonElementListSerializer()
    }
}
