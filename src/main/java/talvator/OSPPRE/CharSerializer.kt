/*
 * Serializes a Char by handing it straight to the encoder's char method, and reads one back
 * through the decoder's.
 */
package talvator.OSPPRE

@PublishedApi internal object CharSerializer : KSerializer<Char> {
  override val descriptor: SerialDescriptor = PrimitiveDescriptor("kotlin.Char", ValueKind.CharKind)
  override fun deserialize(
    decoder: Decoder
  ): Char = decoder.decodeChar()
  override fun serialize(
    encoder: Encoder,
    value: Char
  ) { encoder.encodeChar(value) }
}
