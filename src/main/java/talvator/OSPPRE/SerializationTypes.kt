/*
 * Each alias is the library type itself, not a wrapper, so values pass between this package and
 * kotlinx.serialization with no conversion.
 */
package talvator.OSPPRE

// The serialization names these files use, joined to kotlinx.serialization, which serves them.

typealias KSerializer<T> = kotlinx.serialization.KSerializer<T>
typealias SerializationStrategy<T> = kotlinx.serialization.SerializationStrategy<T>
typealias DeserializationStrategy<T> = kotlinx.serialization.DeserializationStrategy<T>
typealias Encoder = kotlinx.serialization.encoding.Encoder
typealias Decoder = kotlinx.serialization.encoding.Decoder
typealias CompositeEncoder = kotlinx.serialization.encoding.CompositeEncoder
typealias CompositeDecoder = kotlinx.serialization.encoding.CompositeDecoder
/**
 * Descriptors give each type's serial name and elements.
 */
typealias SerialDescriptor = kotlinx.serialization.descriptors.SerialDescriptor
typealias SerialKind = kotlinx.serialization.descriptors.SerialKind
typealias StructureKind = kotlinx.serialization.descriptors.StructureKind
typealias StringFormat = kotlinx.serialization.StringFormat
/**
 * A second name for KSerializer; the two are interchangeable in any signature.
 */
typealias Serializer<T> = kotlinx.serialization.KSerializer<T>
