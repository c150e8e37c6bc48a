package talvator.OSPPRE

/** How a contextual serializer is registered: as such, or as a factory of the type arguments' serializers. */
sealed class ProviderWrappers {
    abstract operator fun invoke(typeArgumentsSerializers: List<KSerializer<*>>): KSerializer<*>

    class SerializerProvider(val serializer: KSerializer<*>) : ProviderWrappers() {
        override fun invoke(typeArgumentsSerializers: List<KSerializer<*>>): KSerializer<*> = serializer

        override fun equals(other: Any?): Boolean = other is SerializerProvider && other.serializer == serializer

        override fun hashCode(): Int = serializer.hashCode()
    }

    class FactoryProvider(val provider: (typeArgumentsSerializers: List<KSerializer<*>>) -> KSerializer<*>) : ProviderWrappers() {
        override fun invoke(typeArgumentsSerializers: List<KSerializer<*>>): KSerializer<*> = provider(typeArgumentsSerializers)
    }
}
