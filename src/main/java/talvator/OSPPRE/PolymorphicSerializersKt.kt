/*
 * Resolves polymorphic decoders and encoders for a base class, raising a not-registered error when
 * the lookup returns null.
 */
package talvator.OSPPRE

@InternalApi
public fun <T : Any> PolymorphicModule<T>.findPolymorphicDecoder(
    decoder: CompositeDecoder,
    klassName: String?
): DeserializationStrategy<out T> =
    findDecoder(decoder, klassName) ?: SerializationErrors.throwSubtypeNotRegistered(klassName, baseClass)

/**
 * The encoding error reports the value's runtime class, not a name string.
 */
@InternalApi
public fun <T : Any> PolymorphicModule<T>.findPolymorphicEncoder(
    encoder: Encoder,
    value: T
): SerializationStrategy<T> =
    findEncoder(encoder, value) ?: SerializationErrors.throwSubtypeNotRegistered(value::class, baseClass)
