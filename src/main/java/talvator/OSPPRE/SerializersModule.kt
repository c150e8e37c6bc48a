/*
 * Declares lookup operations for a serializer registry. getContextual finds contextual serializers
 * by class and type-argument serializers. The polymorphic getters pick a serializer by base class
 * plus either a serialized class name or a runtime value. dumpTo reports the registry's entries to
 * a collector.
 */
package talvator.OSPPRE

import kotlin.reflect.KClass

/** A registry of contextual and polymorphic serializers that allows to perform lookup of serializers dynamically. */
@Suppress("KDocMissingDocumentation")
public sealed class SerializersModule {

    @ExperimentalApi
    public abstract fun <T : Any> getContextual(kClass: KClass<T>, typeArgumentsSerializers: List<KSerializer<*>> = emptyList()): KSerializer<T>?

    @Deprecated(level = DeprecationLevel.HIDDEN, message = "Deprecated in favor of overload with default parameter", replaceWith = ReplaceWith("getContextual(kclass)"))
    @ExperimentalApi
    public fun <T : Any> getContextualNoArgs(kclass: KClass<T>): KSerializer<T>? {
        // Passing an empty list gives the same lookup as calling getContextual with its default.
        return getContextual(kclass, emptyList())
    }

    @ExperimentalApi
    public abstract fun <T : Any> getPolymorphicDeserializer(baseClass: KClass<in T>, serializedClassName: String?): DeserializationStrategy<out T>?

    @ExperimentalApi
    public abstract fun <T : Any> getPolymorphicSerializer(baseClass: KClass<in T>, value: T): SerializationStrategy<T>?

    @ExperimentalApi
    public abstract fun dumpTo(collector: SerializersModuleCollector)
}
