/*
 * Answers serializer lookups from four maps that SerializersModuleBuilder.build hands over.
 * Contextual lookups go by class. Polymorphic serialization goes by base class, then the value's
 * runtime class. Polymorphic deserialization goes by base class, then serial name, with a per-base
 * default provider behind it. dumpTo replays the maps into a collector, which is how one module is
 * included into a builder.
 */
package talvator.OSPPRE

import kotlin.reflect.KClass

/**
 * A [SerializersModule] over fixed maps: contextual providers by class, polymorphic serializers by
 * base class and subclass, the same by base class and serial name, and default deserializers by
 * base class.
 */
@Suppress("UNCHECKED_CAST")
internal class SerialModuleImpl(
    private val class2ContextualFactory: Map<KClass<*>, ProviderWrappers>,
    private val polyBase2Serializers: Map<KClass<*>, Map<KClass<*>, KSerializer<*>>>,
    private val polyBase2NamedSerializers: Map<KClass<*>, Map<String, KSerializer<*>>>,
    private val polyBase2DefaultDeserializerProvider: Map<KClass<*>, (String?) -> DeserializationStrategy<*>?>
) : SerializersModule() {

    /**
     * Null when no provider is registered for exactly this class.
     */
    override fun <T : Any> getContextual(kClass: KClass<T>, typeArgumentsSerializers: List<KSerializer<*>>): KSerializer<T>? =
        class2ContextualFactory[kClass]?.invoke(typeArgumentsSerializers) as? KSerializer<T>

    /**
     * A registered serial name wins; otherwise the base's default provider gets the name and may
     * itself return null. E.g. with 'circle' registered under Shape, 'square' goes to the default
     * provider.
     */
    override fun <T : Any> getPolymorphicDeserializer(baseClass: KClass<in T>, serializedClassName: String?): DeserializationStrategy<out T>? {
        val registered = polyBase2NamedSerializers[baseClass]?.get(serializedClassName) as? KSerializer<out T>
        if (registered != null) return registered
        return polyBase2DefaultDeserializerProvider[baseClass]?.invoke(serializedClassName) as? DeserializationStrategy<out T>
    }

    /**
     * The lookup uses the exact runtime class, so an instance of a subclass of a registered class
     * is not found.
     */
    override fun <T : Any> getPolymorphicSerializer(baseClass: KClass<in T>, value: T): SerializationStrategy<T>? {
        if (!baseClass.isInstance(value)) return null
        return polyBase2Serializers[baseClass]?.get(value::class) as? SerializationStrategy<T>
    }

    override fun dumpTo(collector: SerializersModuleCollector) {
        class2ContextualFactory.forEach { (kClass, provider) ->
            when (provider) {
                is ProviderWrappers.SerializerProvider ->
                    collector.contextual(kClass as KClass<Any>, provider.serializer as KSerializer<Any>)
                is ProviderWrappers.FactoryProvider -> collector.contextual(kClass as KClass<Any>, provider.provider)
            }
        }
        // The name map is not replayed, since each serializer's descriptor carries its serial
        // name.
        polyBase2Serializers.forEach { (baseClass, classMap) ->
            classMap.forEach { (actualClass, serializer) ->
                collector.polymorphic(baseClass as KClass<Any>, actualClass as KClass<Any>, serializer as KSerializer<Any>)
            }
        }
        polyBase2DefaultDeserializerProvider.forEach { (baseClass, provider) ->
            collector.polymorphicDefault(baseClass as KClass<Any>, provider as (String?) -> DeserializationStrategy<out Any>?)
        }
    }
}
