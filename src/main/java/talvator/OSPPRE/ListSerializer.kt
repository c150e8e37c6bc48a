/*
 * Serializes List values through the collection base class with an ArrayList as builder: elements
 * are inserted by index, and the builder itself is returned as the finished list.
 */
package talvator.OSPPRE

/**
 * Serializer for [List] values that builds them through an [ArrayList].
 */
@SerializerApi
@PublishedApi
internal class ListSerializer<E>(
    element: KSerializer<E>
) : CollectionSerializer<E, List<E>, ArrayList<E>>(element) {
    override val descriptor: SerialDescriptor = ArrayListDescriptor(element.descriptor)

    override fun ArrayList<E>.builderSize(): Int = size

    override fun ArrayList<E>.ensureCapacity(size: Int) = ensureCapacity(size)

    override fun List<E>.collectionIterator(): Iterator<E> = iterator()

    override fun List<E>.collectionSize(): Int = size

    override fun ArrayList<E>.insertElement(index: Int, element: E) = add(index, element)

    /**
     * An ArrayList input serves as the builder itself; any other List is copied into a new
     * ArrayList.
     */
    override fun List<E>.toBuilder(): ArrayList<E> = this as? ArrayList<E> ?: ArrayList(this)

    override fun emptyBuilder(): ArrayList<E> = arrayListOf()

    override fun ArrayList<E>.buildResult(): List<E> = this
}
