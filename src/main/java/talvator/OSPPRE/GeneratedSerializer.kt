package talvator.OSPPRE

/**
 * A serializer of a class with elements, in the form the serialization plug-in generates: it also
 * gives the serializers of its elements, in element order.
 */
interface GeneratedSerializer<T> : KSerializer<T> {
    fun childSerializers(): Array<KSerializer<*>>
}
