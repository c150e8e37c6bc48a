package talvator.OSPPRE

import kotlinx.serialization.SerializationException

/** Thrown when JSON input is malformed or not what the reader expects. */
class JsonDecodingException(message: String) : SerializationException(message)
