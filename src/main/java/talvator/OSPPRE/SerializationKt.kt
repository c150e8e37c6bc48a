/*
 * Encodes and decodes values with a kotlinx.serialization format, finding the serializer for a
 * reified type in the format's own serializersModule. The hex variants turn the binary form into a
 * hex string through HexCodec and back.
 */
package talvator.OSPPRE

import java.io.IOException
import kotlinx.serialization.BinaryFormat
import kotlinx.serialization.serializer

@Throws(IOException::class)
inline fun <reified T> StringFormat.encodeString(value: T): String {
    return encodeToString(serializersModule.serializer(), value)
}

inline fun <reified T> StringFormat.decodeString(string: String): T {
    return decodeFromString(serializersModule.serializer(), string)
}

inline fun <reified T> BinaryFormat.encodeBytes(value: T): ByteArray {
    return encode(serializersModule.serializer(), value)
}

inline fun <reified T> BinaryFormat.decodeBytes(bytes: ByteArray): T {
    return decode(serializersModule.serializer(), bytes)
}

/**
 * Takes an explicit serializer, for callers that already hold one; encodeHex forwards to it.
 */
fun <T> BinaryFormat.encodeHexWith(serializer: SerializationStrategy<T>, value: T): String {
    return HexCodec.encode(encode(serializer, value), true)
}

inline fun <reified T> BinaryFormat.encodeHex(value: T): String {
    return encodeHexWith(serializersModule.serializer(), value)
}

/**
 * The hex text is first turned back into bytes, which the binary format then decodes.
 */
fun <T> BinaryFormat.decodeHexWith(deserializer: DeserializationStrategy<T>, hex: String): T {
    return decode(deserializer, HexCodec.decode(hex))
}

inline fun <reified T> BinaryFormat.decodeHex(hex: String): T {
    return decodeHexWith(serializersModule.serializer(), hex)
}
