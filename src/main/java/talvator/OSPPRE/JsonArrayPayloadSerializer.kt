/*
 * Reads and writes a JsonArrayPayload as a plain list of JSON elements by delegating to a list
 * serializer, checking the decoder or encoder first.
 */
package talvator.OSPPRE

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer

/**
 * Serializer for [JsonArrayPayload], written as a list of JSON elements.
 */
@Serializer(forClass = JsonArrayPayload::class)
@PublishedApi
internal object JsonArrayPayloadSerializer : KSerializer<JsonArrayPayload> {

    override val descriptor: SerialDescriptor = JsonArrayDescriptor

    // Same shape as the element list descriptor, reported under the JsonArray serial name
    @OptIn(kotlinx.serialization.SealedSerializationApi::class)
    private object JsonArrayDescriptor : SerialDescriptor by PrimitiveDescriptorFactory.listSerializer(JsonElementListSerializer.instance).descriptor {
        @ExperimentalSerializationApi
        override val serialName: String = "kotlinx.serialization.json.JsonArray"
    }

    override fun deserialize(decoder: Decoder): JsonArrayPayload {
        // Runs the decoder check before any element is read.
        decoder.verifyDecoder()
        // The decoded element list is passed to the payload's constructor.
        return JsonArrayPayload(PrimitiveDescriptorFactory.listSerializer(JsonElementListSerializer.instance).deserialize(decoder))
    }

    override fun serialize(encoder: Encoder, value: JsonArrayPayload) {
        encoder.verifyEncoder()
        // The payload itself goes to the list serializer, so it is written as its elements with no
        // wrapper.
        PrimitiveDescriptorFactory.listSerializer(JsonElementListSerializer.instance).serialize(encoder, value)
    }
}
