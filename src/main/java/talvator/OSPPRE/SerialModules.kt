/*
 * Helpers for composing kotlinx.serialization modules. mergeOverriding copies this module into a
 * builder, then replays every registration of other with forceOverwrite, so on a clash the
 * contextual, polymorphic and default-deserializer entries of other win. combine includes both
 * modules under the builder's default handling of clashes. EMPTY is a module with no
 * registrations.
 */
package talvator.OSPPRE

import kotlin.reflect.KClass

val EMPTY: SerializersModule = SerialModuleImpl(emptyMap(), emptyMap(), emptyMap(), emptyMap())

fun SerializersModule.mergeOverriding(other: SerializersModule): SerializersModule = SerializersModuleBuilder().apply {
    include(this@mergeOverriding)
    // dumpTo calls back once per registration in other, and each callback re-registers that entry
    // on the outer builder with overwriting enabled.
    other.dumpTo(object : SerializersModuleCollector {
        override fun <T : Any> contextual(clazz: KClass<T>, serializer: KSerializer<T>) {
            this@apply.contextual(clazz, ProviderWrappers.SerializerProvider(serializer), forceOverwrite = true)
        }

        override fun <Base : Any, Sub : Base> polymorphic(baseClass: KClass<Base>, actualClass: KClass<Sub>,
                                                          actualSerializer: KSerializer<Sub>) {
            this@apply.polymorphic(baseClass, actualClass, actualSerializer, forceOverwrite = true)
        }

        override fun <Base : Any> polymorphicDefault(baseClass: KClass<Base>,
                                                     defaultSerializerProvider: (className: String?) -> DeserializationStrategy<out Base>?) {
            polymorphicDefaultDeserializer(baseClass, defaultSerializerProvider, forceOverwrite = true)
        }

        override fun <T : Any> contextual(kClass: KClass<T>, provider: (typeArgumentsSerializers: List<KSerializer<*>>) -> KSerializer<*>) {
            this@apply.contextual(kClass, ProviderWrappers.FactoryProvider(provider), forceOverwrite = true)
        }
    })
}.build()

fun SerializersModule.combine(other: SerializersModule): SerializersModule = SerializersModuleBuilder().apply {
    include(this@combine)
    include(other)
}.build()

@ExperimentalApi
public fun prepare() { /* do nothing */
}
