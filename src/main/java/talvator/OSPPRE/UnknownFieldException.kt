package talvator.OSPPRE

import kotlinx.serialization.SerializationException

/** Thrown when a decoder reports an element index the serializer does not know. */
class UnknownFieldException(message: String?) : SerializationException(message) {
    constructor(index: Int) : this("An unknown field for index $index")
}
