package talvator.OSPPRE

/**
 * A serializer for [UShort] values.
 *
 * This serializer uses a primitive short as its serial form.
 */
@ExperimentalApi
@ExperimentalUnsignedTypes
@PublishedApi
internal object UShortSerializer : KSerializer<UShort> {
  override val descriptor: SerialDescriptor =
    InlineDescriptors.create("kotlin.UShort", PrimitiveDescriptorFactory.forClass(Short.Companion))

  override fun serialize(encoder: Encoder, value: UShort) {
    // Written as the signed short with the same bits, so 65535 is stored as -1 and read back as
    // 65535.
    encoder.encodeInline(descriptor).encodeShort(value.toShort())
  }

  override fun deserialize(decoder: Decoder): UShort {
    return decoder.decodeInline(descriptor).decodeShort().toUShort()
  }

}
