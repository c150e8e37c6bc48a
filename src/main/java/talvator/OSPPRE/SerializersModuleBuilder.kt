/*
 * Gathers contextual, polymorphic and default-deserializer registrations into four hash maps, then
 * build passes those same maps to a SerialModuleImpl. The collector overrides, which include uses
 * to replay another module, all call the checked forms with forceOverwrite false. A clash there
 * fails with IllegalArgumentException from require. Registering an equal serializer or provider
 * again passes the checks.
 */
package talvator.OSPPRE

import kotlin.reflect.KClass

/**
 * Collects registrations and builds a [SerializersModule] of them. Registering a class again with
 * another serializer fails unless forceOverwrite is set.
 */
class SerializersModuleBuilder @PublishedApi internal constructor() : SerializersModuleCollector {
    private val class2ContextualProvider: MutableMap<KClass<*>, ProviderWrappers> = hashMapOf()
    /**
     * Keyed by base class, then concrete class; each serializer is the same object as in the name
     * map.
     */
    private val polyBase2Serializers: MutableMap<KClass<*>, MutableMap<KClass<*>, KSerializer<*>>> = hashMapOf()
    /**
     * Keyed by base class, then serial name; polymorphic keeps it in step with
     * polyBase2Serializers.
     */
    private val polyBase2NamedSerializers: MutableMap<KClass<*>, MutableMap<String, KSerializer<*>>> = hashMapOf()
    private val polyBase2DefaultDeserializerProvider: MutableMap<KClass<*>, (String?) -> DeserializationStrategy<*>?> = hashMapOf()

    override fun <T : Any> contextual(kClass: KClass<T>, serializer: KSerializer<T>) =
        contextual(kClass, ProviderWrappers.SerializerProvider(serializer))

    override fun <T : Any> contextual(kClass: KClass<T>, provider: (typeArgumentsSerializers: List<KSerializer<*>>) -> KSerializer<*>) =
        contextual(kClass, ProviderWrappers.FactoryProvider(provider))

    override fun <Base : Any, Sub : Base> polymorphic(baseClass: KClass<Base>, actualClass: KClass<Sub>, actualSerializer: KSerializer<Sub>) =
        polymorphic(baseClass, actualClass, actualSerializer, forceOverwrite = false)

    override fun <Base : Any> polymorphicDefault(
        baseClass: KClass<Base>,
        defaultSerializerProvider: (className: String?) -> DeserializationStrategy<out Base>?
    ) = polymorphicDefaultDeserializer(baseClass, defaultSerializerProvider, forceOverwrite = false)

    /** Adds every registration of [module]. */
    fun include(module: SerializersModule) {
        // Registrations that clash with what this builder already holds fail, because the replay
        // goes through the non-forcing overrides.
        module.dumpTo(this)
    }

    /**
     * Without forceOverwrite, a second provider for the class must equal the first; with it, the
     * new one replaces the old.
     */
    fun <T : Any> contextual(forClass: KClass<T>, provider: ProviderWrappers, forceOverwrite: Boolean = false) {
        if (!forceOverwrite) {
            val previous = class2ContextualProvider[forClass]
            require(previous == null || previous == provider) {
                "Contextual serializer or serializer provider for $forClass already registered in this module"
            }
        }
        class2ContextualProvider[forClass] = provider
    }

    fun <Base : Any, Sub : Base> polymorphic(
        baseClass: KClass<Base>,
        concreteClass: KClass<Sub>,
        concreteSerializer: KSerializer<Sub>,
        forceOverwrite: Boolean = false
    ) {
        // The serial name comes from the serializer's descriptor, so two classes whose serializers
        // share a name clash under one base.
        val name = concreteSerializer.descriptor.serialName
        val baseClassSerializers = polyBase2Serializers.getOrPut(baseClass, ::hashMapOf)
        val names = polyBase2NamedSerializers.getOrPut(baseClass, ::hashMapOf)
        val previousSerializer = baseClassSerializers[concreteClass]
        // E.g. Circle is held with a serializer named 'circle' and then forced to one named
        // 'round': 'circle' leaves the name map and 'round' enters, so the old name no longer
        // deserializes.
        if (forceOverwrite) {
            // The class's old name goes with its old serializer.
            if (previousSerializer != null) names.remove(previousSerializer.descriptor.serialName)
        } else {
            require(previousSerializer == null || previousSerializer == concreteSerializer) {
                "Serializer for $concreteClass is already registered in the scope of $baseClass"
            }
            // Checked apart from the class map, because another class may already own this serial
            // name under the same base.
            val previousByName = names[name]
            require(previousByName == null || previousByName == concreteSerializer) {
                "Multiple polymorphic serializers for base class '$baseClass' have the same serial name '$name'"
            }
        }
        baseClassSerializers[concreteClass] = concreteSerializer
        names[name] = concreteSerializer
    }

    fun <Base : Any> polymorphicDefaultDeserializer(
        baseClass: KClass<Base>,
        defaultDeserializerProvider: (className: String?) -> DeserializationStrategy<out Base>?,
        forceOverwrite: Boolean = false
    ) {
        // Providers are compared with ==, so without forceOverwrite only the same provider object
        // or an equal one passes.
        val previous = polyBase2DefaultDeserializerProvider[baseClass]
        require(forceOverwrite || previous == null || previous == defaultDeserializerProvider) {
            "Default deserializers provider for $baseClass is already registered"
        }
        polyBase2DefaultDeserializerProvider[baseClass] = defaultDeserializerProvider
    }

    /**
     * The module reads these maps directly; nothing is copied here.
     */
    @PublishedApi
    internal fun build(): SerializersModule = SerialModuleImpl(
        class2ContextualProvider, polyBase2Serializers, polyBase2NamedSerializers, polyBase2DefaultDeserializerProvider
    )
}
