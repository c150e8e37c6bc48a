package talvator.OSPPRE

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor

/** Makes serial descriptors. */
object SerialDescriptors {
    /** The descriptor of a primitive value of the given kind, under [serialName]. */
    fun primitive(serialName: String, kind: PrimitiveKinds): SerialDescriptor =
        PrimitiveSerialDescriptor(serialName, kind)

    /** The descriptor of a structure of the given kind with no elements, under [serialName]. */
    fun buildSerialDescriptor(serialName: String, kind: SerialKind): SerialDescriptor =
        talvator.OSPPRE.buildSerialDescriptor(serialName, kind)
}

/** The descriptor of a primitive value of the given kind, under [serialName]. */
fun PrimitiveDescriptor(serialName: String, kind: PrimitiveKinds): SerialDescriptor =
    SerialDescriptors.primitive(serialName, kind)

/** The descriptor of a structure of the given kind with no elements, under [serialName]. */
@OptIn(InternalSerializationApi::class)
fun buildSerialDescriptor(serialName: String, kind: SerialKind): SerialDescriptor =
    kotlinx.serialization.descriptors.buildSerialDescriptor(serialName, kind)
