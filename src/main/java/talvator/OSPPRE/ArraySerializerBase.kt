package talvator.OSPPRE

/**
 * Base of the serializers of primitive arrays: elements are read into an [ArrayBuilder] and
 * written with [writeContent].
 */
@PublishedApi
internal abstract class ArraySerializerBase<Element, Array, Builder : ArrayBuilder<Array>>(
    elementSerializer: KSerializer<Element>
) : AbstractCollectionSerializer<Element, Array, Builder>() {

    final override val descriptor: SerialDescriptor = ArrayDescriptor(elementSerializer.descriptor)

    /** An array of no elements. */
    protected abstract fun empty(): Array

    /** Writes the first [size] elements of [content]. */
    protected abstract fun writeContent(encoder: CompositeEncoder, content: Array, size: Int)

    final override fun emptyBuilder(): Builder = empty().toBuilder()
    final override fun Builder.builderSize(): Int = size()
    final override fun Builder.ensureCapacity(size: Int) = ensureCapacity(size)
    final override fun Builder.buildResult(): Array = build()

    // Arrays are written by writeContent, never through an iterator.
    final override fun Array.collectionIterator(): Iterator<Element> =
        throw UnsupportedOperationException("Not used for arrays")

    final override fun serialize(encoder: Encoder, value: Array) {
        val size = value.collectionSize()
        val composite = encoder.beginCollection(descriptor, size)
        writeContent(composite, value, size)
        composite.endStructure(descriptor)
    }

    /** Named after the element: "kotlin.IntArray" for "kotlin.Int". */
    private class ArrayDescriptor(elementDesc: SerialDescriptor) : ListLikeDescriptor(elementDesc) {
        override val serialName: String = "${elementDesc.serialName}Array"
    }
}
