/*
 * Serializes a collection by writing its size, then each element through elementSerializer in
 * iteration order. It deserializes by decoding each element at its index and inserting it into a
 * builder. Subclasses supply the descriptor and how insertElement stores an element in the
 * builder.
 */
package talvator.OSPPRE

@PublishedApi
internal sealed class CollectionSerializer<Element, Collection, Builder>(
    private val elementSerializer: KSerializer<Element>
) : AbstractCollectionSerializer<Element, Collection, Builder>() {

    abstract override val descriptor: SerialDescriptor

    protected abstract fun Builder.insertElement(index: Int, element: Element)

    @Suppress("DuplicatedCode")
    final override fun readElements(
        decoder: CompositeDecoder,
        builder: Builder,
        startIndex: Int,
        size: Int
    ) {
        // A negative size means the decoder gave no count, so a bulk read cannot know how many
        // elements to take and throws IllegalArgumentException.
        require(size >= 0) { "Size must be known in advance when using READ_ALL" }
        for (index in 0 until size) {
            // Indices continue from startIndex: with startIndex 3 and size 2, elements 3 and 4 are
            // read.
            readElement(decoder, startIndex + index, builder, false)
        }
    }

    override fun readElement(decoder: CompositeDecoder, index: Int, builder: Builder, checkIndex: Boolean) {
        builder.insertElement(
            index,
            decoder.decodeSerializableElement(
                descriptor, index, elementSerializer
            )
        )
    }

    @Suppress("DuplicatedCode")
    override fun serialize(encoder: Encoder, value: Collection) {
        val size = value.collectionSize()
        val composite = encoder.beginCollection(descriptor, size)
        val iterator = value.collectionIterator()
        for (index in 0 until size) {
            // The iterator is advanced exactly size times, so collectionSize must match the number
            // of elements the iterator yields.
            composite.encodeSerializableElement(descriptor, index, elementSerializer, iterator.next())
        }
        composite.endStructure(descriptor)
    }
}
