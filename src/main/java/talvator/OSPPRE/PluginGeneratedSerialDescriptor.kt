package talvator.OSPPRE

import kotlinx.serialization.SealedSerializationApi
import kotlinx.serialization.descriptors.StructureKind

/**
 * The descriptor of a class with [elementsCount] named elements, filled in with [addElement] in
 * element order. The element descriptors come from [generatedSerializer]'s child serializers.
 */
@OptIn(SealedSerializationApi::class)
open class PluginGeneratedSerialDescriptor(
    override val serialName: String,
    private val generatedSerializer: GeneratedSerializer<*>? = null,
    final override val elementsCount: Int
) : SerialDescriptor {
    private val names = ArrayList<String>(elementsCount)
    private val optional = BooleanArray(elementsCount)

    override val kind: SerialKind
        get() = StructureKind.CLASS

    /** Adds the next element; [isOptional] marks one that may be absent from the input. */
    fun addElement(name: String, isOptional: Boolean = false) {
        optional[names.size] = isOptional
        names.add(name)
    }

    override fun getElementName(index: Int): String = names[index]

    /** The index of the element of that name, or -3 (unknown name) when there is none. */
    override fun getElementIndex(name: String): Int = names.indexOf(name).let { if (it < 0) -3 else it }

    override fun getElementAnnotations(index: Int): List<Annotation> {
        checkIndex(index)
        return emptyList()
    }

    override fun getElementDescriptor(index: Int): SerialDescriptor {
        checkIndex(index)
        return checkNotNull(generatedSerializer) { "$serialName has no element serializers" }
            .childSerializers()[index].descriptor
    }

    override fun isElementOptional(index: Int): Boolean {
        checkIndex(index)
        return optional[index]
    }

    private fun checkIndex(index: Int) {
        if (index !in 0 until elementsCount) throw IndexOutOfBoundsException("$serialName has no element $index")
    }

    override fun equals(other: Any?): Boolean =
        other is PluginGeneratedSerialDescriptor && serialName == other.serialName && names == other.names

    override fun hashCode(): Int = 31 * serialName.hashCode() + names.hashCode()

    override fun toString(): String = names.joinToString(", ", "$serialName(", ")")
}
