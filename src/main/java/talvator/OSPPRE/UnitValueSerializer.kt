package talvator.OSPPRE

import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor

/**
 * Writes a [Quantity] as its value, a double; reads it back as a quantity of
 * [RasterWriter.DoubleType].
 */
object UnitValueSerializer : KSerializer<Quantity> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Quantity", PrimitiveKind.DOUBLE)

    override fun serialize(encoder: Encoder, value: Quantity) = encoder.encodeDouble(value.value())

    override fun deserialize(decoder: Decoder): Quantity {
        val value = decoder.decodeDouble()
        return object : Quantity() {
            override fun <R> accept(visitor: Visitor<R>): R = visitor.visit(RasterWriter.DoubleType, value)
        }
    }
}
