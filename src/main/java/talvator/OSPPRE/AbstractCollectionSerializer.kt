package talvator.OSPPRE

import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE

/**
 * Base of the serializers of collections: a Collection is read into a Builder element by element
 * and built at the end; writing is left to the subclass.
 */
@PublishedApi
internal abstract class AbstractCollectionSerializer<Element, Collection, Builder> : KSerializer<Collection> {
    protected abstract fun Collection.collectionSize(): Int
    protected abstract fun Collection.collectionIterator(): Iterator<Element>
    protected abstract fun emptyBuilder(): Builder
    protected abstract fun Builder.builderSize(): Int
    protected abstract fun Builder.ensureCapacity(size: Int)
    protected abstract fun Collection.toBuilder(): Builder
    protected abstract fun Builder.buildResult(): Collection

    /** Reads element [index] into [builder]. */
    protected abstract fun readElement(decoder: CompositeDecoder, index: Int, builder: Builder, checkIndex: Boolean = true)

    /** Reads [size] elements in a row, from [startIndex] on. */
    protected open fun readElements(decoder: CompositeDecoder, builder: Builder, startIndex: Int, size: Int) {
        for (index in 0 until size) readElement(decoder, startIndex + index, builder, false)
    }

    abstract override fun serialize(encoder: Encoder, value: Collection)

    /** Reads into a builder that starts from [previous], or from empty when there is none. */
    fun merge(decoder: Decoder, previous: Collection?): Collection {
        val builder = previous?.toBuilder() ?: emptyBuilder()
        val startIndex = builder.builderSize()
        val compositeDecoder = decoder.beginStructure(descriptor)
        if (compositeDecoder.decodeSequentially()) {
            val size = compositeDecoder.decodeCollectionSize(descriptor)
            builder.ensureCapacity(size)
            readElements(compositeDecoder, builder, startIndex, size)
        } else {
            while (true) {
                val index = compositeDecoder.decodeElementIndex(descriptor)
                if (index == DECODE_DONE) break
                readElement(compositeDecoder, startIndex + index, builder)
            }
        }
        compositeDecoder.endStructure(descriptor)
        return builder.buildResult()
    }

    override fun deserialize(decoder: Decoder): Collection = merge(decoder, null)
}
