/*
 * Reads and writes CharArray values for kotlinx.serialization. It supplies char-specific decoding,
 * encoding, sizing and an empty value to the shared array serializer base, and CharArrayBuilder
 * collects the decoded chars.
 */
package talvator.OSPPRE

import kotlinx.serialization.builtins.serializer

/** Default serializer for char arrays. */
@PublishedApi
internal object CharArraySerializer :
    ArraySerializerBase<Char, CharArray, CharArrayBuilder>(Char.serializer()), Serializer<CharArray> {

    override fun readElement(
        decoder: CompositeDecoder,
        index: Int,
        builder: CharArrayBuilder,
        checkIndex: Boolean,
    ) {
        builder.append(decoder.decodeCharElement(descriptor = descriptor, index = index))
    }

    override fun CharArray.toBuilder(): CharArrayBuilder = CharArrayBuilder(this)

    override fun writeContent(encoder: CompositeEncoder, content: CharArray, size: Int) {
        // Writes only the first size elements, and each element's array position is its index in
        // the descriptor.
        repeat(size) { index ->
            encoder.encodeCharElement(
                descriptor = descriptor,
                index = index,
                value = content[index],
            )
        }
    }

    override fun CharArray.collectionSize(): Int = size

    override fun empty(): CharArray = charArrayOf()
}
