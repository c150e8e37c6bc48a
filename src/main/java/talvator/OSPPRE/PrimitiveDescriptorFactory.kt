/*
 * Hands out kotlinx.serialization serializers for Byte and Short through their companion objects,
 * and a list serializer wrapped around any element serializer.
 */
package talvator.OSPPRE

import kotlinx.serialization.builtins.serializer

/** The serializers of primitive values and of lists. */
@PublishedApi
internal object PrimitiveDescriptorFactory {
    fun serializer(type: Byte.Companion): KSerializer<Byte> = type.serializer()

    fun forClass(type: Short.Companion): KSerializer<Short> = type.serializer()

    fun <E> listSerializer(element: KSerializer<E>): KSerializer<List<E>> = ListSerializer(element)
}
