package talvator.OSPPRE

import kotlinx.serialization.BinaryFormat

/** Encodes [value] with [serializer] to bytes. */
fun <T> BinaryFormat.encode(serializer: SerializationStrategy<T>, value: T): ByteArray =
    encodeToByteArray(serializer, value)

/** Decodes a value from [bytes] with [deserializer]. */
fun <T> BinaryFormat.decode(deserializer: DeserializationStrategy<T>, bytes: ByteArray): T =
    decodeFromByteArray(deserializer, bytes)
