package talvator.OSPPRE

// The short names the tree encoding code uses for the JSON types.

/** The JSON format. */
typealias AA = JsonFormat

/** A JSON element. */
typealias RA = JsonElement

/** A serial descriptor. */
typealias K20 = SerialDescriptor

/** A serialization strategy. */
typealias a30<T> = SerializationStrategy<T>

/** The serial name of the descriptor. */
fun K20.h(): String = serialName
