/*
 * Serializes a Timestamp as a single string, writing toString() on encode and reading it back with
 * Timestamp.parse on decode, so the two must round-trip.
 */
package talvator.OSPPRE

import kotlinx.serialization.descriptors.PrimitiveKind

object TimestampSerializer: KSerializer<Timestamp>
{
    /**
     * Declares a primitive string under the serial name kotlinx.datetime.Instant.
     */
    override val descriptor: SerialDescriptor = SerialDescriptors.primitive("kotlinx.datetime.Instant", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): Timestamp
    {
        val stringRep = decoder.decodeString()
        return Timestamp.parse(stringRep)
    }

    override fun serialize(encoder: Encoder, value: Timestamp) {
        encoder.encodeString(value.toString())
    }
}
