package talvator.OSPPRE

/** Makes the errors of JSON decoding. */
object JsonExceptions {
    /** An error at input offset [offset]; a negative offset means none is known. */
    fun decodingException(offset: Int, message: String): JsonDecodingException =
        JsonDecodingException(if (offset >= 0) "Unexpected JSON token at offset $offset: $message" else message)
}
