package talvator.OSPPRE

import kotlinx.serialization.MissingFieldException

/**
 * Checks generated deserializers make: each element read sets its bit in a mask.
 */
object SerialHelpers {
    /** Throws [MissingFieldException] naming each element whose bit is set in [goldenMask] but not in [seen]. */
    fun throwMissingFieldException(seen: Int, goldenMask: Int, descriptor: SerialDescriptor) {
        val missing = goldenMask and seen.inv()
        val names = (0 until descriptor.elementsCount).filter { missing and (1 shl it) != 0 }
            .map { descriptor.getElementName(it) }
        throw MissingFieldException(names, descriptor.serialName)
    }

    /** The same as [throwMissingFieldException]. */
    fun throwMissingField(seen: Int, goldenMask: Int, descriptor: SerialDescriptor) =
        throwMissingFieldException(seen, goldenMask, descriptor)
}
