/*
 * Implemented by SerializersModuleBuilder, which turns each call back into a checked registration.
 */
package talvator.OSPPRE

import kotlin.reflect.KClass

/** Receives every registration a [SerializersModule] holds; see [SerializersModule.dumpTo]. */
interface SerializersModuleCollector {
    fun <T : Any> contextual(kClass: KClass<T>, serializer: KSerializer<T>)

    /**
     * For classes with type arguments: the provider gets their serializers and returns the class's
     * serializer.
     */
    fun <T : Any> contextual(kClass: KClass<T>, provider: (typeArgumentsSerializers: List<KSerializer<*>>) -> KSerializer<*>)

    fun <Base : Any, Sub : Base> polymorphic(baseClass: KClass<Base>, actualClass: KClass<Sub>, actualSerializer: KSerializer<Sub>)

    fun <Base : Any> polymorphicDefault(
        baseClass: KClass<Base>,
        defaultSerializerProvider: (className: String?) -> DeserializationStrategy<out Base>?
    )
}
