package talvator.OSPPRE

import kotlin.reflect.KClass

/** Finds the serializers of the subclasses of [baseClass] in the encoder's or decoder's module. */
abstract class PolymorphicModule<T : Any> {
    abstract val baseClass: KClass<T>

    /** The deserializer registered under [klassName], or null. */
    open fun findDecoder(decoder: CompositeDecoder, klassName: String?): DeserializationStrategy<out T>? =
        decoder.serializersModule.getPolymorphic(baseClass, klassName)

    /** The serializer registered for the class of [value], or null. */
    open fun findEncoder(encoder: Encoder, value: T): SerializationStrategy<T>? =
        encoder.serializersModule.getPolymorphic(baseClass, value)
}
