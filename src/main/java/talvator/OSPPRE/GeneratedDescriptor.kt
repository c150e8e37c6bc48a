/*
 * Describes an enum-kind serial schema with one object-kind descriptor per element; equality
 * ignores element order. Only the serial name and the set of element names are compared, so two
 * instances with the same names in any order are equal. toString lists the names after the serial
 * name.
 */
package talvator.OSPPRE

import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind

@PublishedApi
internal class GeneratedDescriptor(name: String, elementsCount: Int) : PluginGeneratedSerialDescriptor(name, elementsCount = elementsCount) {
    override val kind: SerialKind = SerialKind.ENUM

    // One object-kind descriptor per element, named "<name>.<elementName>"
    private val elements by lazy {
        // Built lazily on first access, so getElementName reads whatever names have been added by
        // then; an index outside 0 until elementsCount throws.
        Array(elementsCount) { i ->
            buildSerialDescriptor(name + "." + this.getElementName(i), StructureKind.OBJECT)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        if (other !is SerialDescriptor) return false
        if (other.kind !== SerialKind.ENUM) return false
        if (serialName != other.serialName) return false
        // Converting to sets ignores order and collapses duplicates.
        if (elementNames.toSet() != other.elementNames.toSet()) return false
        return true
    }

    override fun getElementDescriptor(index: Int): SerialDescriptor {
        return elements[index]
    }

    override fun hashCode(): Int {
        var result = serialName.hashCode()
        result = 31 * result + elementNames.fold(1) { hash,
                name ->
                31 * hash + (name?.hashCode() ?: 0)
            }
        return result
    }

    override fun toString(): String {
        // For serial name "Color" with elements RED and GREEN this yields "Color(RED, GREEN)".
        return elementNames.joinToString(", ", "$serialName(", ")")
    }
}
