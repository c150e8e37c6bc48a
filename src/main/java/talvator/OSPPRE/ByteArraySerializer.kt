/*
 * Serializes ByteArray as a collection of byte elements on top of ArraySerializerBase: decoding
 * appends each indexed byte to a ByteArrayBuilder, and encoding writes the bytes in index order.
 */
package talvator.OSPPRE

@PublishedApi
internal object ByteArraySerializer : ArraySerializerBase<Byte, ByteArray, ByteArrayBuilder>(
    PrimitiveDescriptorFactory.serializer(Byte.Companion)), KSerializer<ByteArray> {
    override fun readElement(decoder: CompositeDecoder, index: Int, builder: ByteArrayBuilder, checkIndex: Boolean) {
        builder.append(decoder.decodeByteElement(descriptor, index))
    }

    override fun ByteArray.toBuilder(): ByteArrayBuilder = ByteArrayBuilder(this)

    override fun empty(): ByteArray = ByteArray(0)

    /**
     * Only the first size bytes are written, each under its own element index.
     */
    override fun writeContent(encoder: CompositeEncoder, content: ByteArray, size: Int) {
        for (i in 0 until size) {
            encoder.encodeByteElement(descriptor, i, content[i])
        }
    }

    override fun ByteArray.collectionSize(): Int = size
}
