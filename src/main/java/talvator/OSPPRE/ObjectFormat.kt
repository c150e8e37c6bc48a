package talvator.OSPPRE

import java.io.IOException

/**
 * Maps between objects and a several textual formats.
 *
 * An instance of `ObjectFormat<T>` is expected to serialize and deserialize objects of type `T`.
 * Each of these functions may throw a [RuntimeException] subtype to indicate unexpected problems.
 */
sealed interface ObjectFormat<T> {
    /**
     * Serializes `value` into `string`.
     * May throw.
     */
    @Throws(IOException::class)
    fun format(value: T): String

    /**
     * Serializes `value` into `destination`.
     * May throw.
     */
    @Throws(IOException::class)
    fun <A : Appendable> appendTo(destination: A, value: T): A

    /**
     * Deserializes `string` into an object of type `T`.
     * May throw.
     */
    fun parseLenient(string: CharSequence): T

    /**
     * Attempts to deserialize `string` into an object of type `T`.
     * Returns null if the string shows an error in any way.
     */
    fun parse(string: CharSequence): T?

    companion object {

        /**
         * Serialize a format to a string.
         */
        @Throws(IOException::class)
        fun serialize(format: ObjectFormat<*>): String {
            // As a `when` expression over a sealed interface, this must cover every subtype, so
            // adding a new format will not compile until a branch is added here.
            return when (format) {
                is DescribedFormat -> Descriptions.encode(format.description(), Encodings.standard())
            }
        }
    }
}
