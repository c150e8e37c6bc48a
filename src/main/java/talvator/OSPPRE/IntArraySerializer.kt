/*
 * Serializes IntArray values element by element through the shared array serializer base. Decoding
 * appends each int to an IntArrayBuilder, and encoding writes the first size ints, using their
 * positions as element indices.
 */
package talvator.OSPPRE

import kotlin.PublishedApi
import kotlinx.serialization.builtins.serializer

@PublishedApi
internal object IntArraySerializer : ArraySerializerBase<Int, IntArray, IntArrayBuilder>(
    Int.serializer()
), KSerializer<IntArray> {
    override fun empty(): IntArray = IntArray(0)

    override fun readElement(decoder: CompositeDecoder, index: Int, builder: IntArrayBuilder, checkIndex: Boolean) {
        // Ints are appended in the order they are decoded; index is passed only to the decoder.
        builder.append(decoder.decodeIntElement(descriptor, index))
    }

    override fun IntArray.toBuilder(): IntArrayBuilder = IntArrayBuilder(this)

    override fun writeContent(encoder: CompositeEncoder, content: IntArray, size: Int) {
        for (i in 0 until size) encoder.encodeIntElement(descriptor, i, content[i])
    }

    override fun IntArray.collectionSize(): Int = size
}
