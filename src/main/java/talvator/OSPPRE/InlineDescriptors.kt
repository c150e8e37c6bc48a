/*
 * Builds the serial descriptor of an inline class. The descriptor has one element, whose
 * descriptor is that of the wrapped serializer, and it is marked inline. Two such descriptors are
 * equal when their serial names and wrapped descriptors are equal.
 */
package talvator.OSPPRE

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SealedSerializationApi
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind

/** Makes the descriptors of inline (value) classes. */
object InlineDescriptors {
    /** The descriptor of an inline class named [serialName] that wraps one value of [original]. */
    fun create(serialName: String, original: KSerializer<*>): SerialDescriptor =
        InlineDescriptor(serialName, original.descriptor)

    @OptIn(SealedSerializationApi::class, ExperimentalSerializationApi::class)
    private class InlineDescriptor(
        override val serialName: String,
        private val valueDescriptor: SerialDescriptor
    ) : SerialDescriptor {
        override val kind: SerialKind get() = StructureKind.CLASS
        override val isInline: Boolean get() = true
        override val elementsCount: Int get() = 1

        // Elements are named by their index, so element 0 is named "0". getElementIndex turns a
        // name back with toIntOrNull, and a name that is not a number gives -3, which
        // kotlinx.serialization reads as an unknown name.
        override fun getElementName(index: Int): String = index.toString()
        override fun getElementIndex(name: String): Int = name.toIntOrNull() ?: -3
        override fun getElementAnnotations(index: Int): List<Annotation> = emptyList()
        override fun getElementDescriptor(index: Int): SerialDescriptor = valueDescriptor
        override fun isElementOptional(index: Int): Boolean = false

        override fun equals(other: Any?): Boolean = other is InlineDescriptor &&
            serialName == other.serialName && valueDescriptor == other.valueDescriptor

        override fun hashCode(): Int = serialName.hashCode() * 31 + valueDescriptor.hashCode()

        override fun toString(): String = "$serialName($valueDescriptor)"
    }
}
