/*
 * Serializes JsonNull as the JSON null literal, first checking the encoder or decoder in use with
 * JsonArrayChecks.verify.
 */
package talvator.OSPPRE

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer

@Serializer(forClass = JsonNull::class)
@PublishedApi
internal object JsonNullSerializer : KSerializer<JsonNull> {
    override val descriptor: SerialDescriptor =
        SerialDescriptors.buildSerialDescriptor("kotlinx.serialization.json.JsonNull", kotlinx.serialization.descriptors.SerialKind.ENUM)

    override fun deserialize(decoder: Decoder): JsonNull {
        JsonArrayChecks.verify(decoder)
        // A true result from decodeNotNullMark means a non-null value follows, which is rejected;
        // otherwise decodeNull consumes the null.
        if (decoder.decodeNotNullMark()) throw  JsonDecodingException("Expected 'null' literal")
        decoder.decodeNull()
        return JsonNull
    }

    override fun serialize(encoder: Encoder, value: JsonNull) {
        JsonArrayChecks.verify(encoder)
        encoder.encodeNull()
    }
}
