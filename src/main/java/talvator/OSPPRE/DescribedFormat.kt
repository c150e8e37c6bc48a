package talvator.OSPPRE

/** An [ObjectFormat] that can tell what it is made of: one text for each of its parts. */
interface DescribedFormat<T> : ObjectFormat<T> {
    fun description(): List<String>
}

/** How the parts of a description are joined into one text. */
class Encoding(val separator: String)

object Encodings {
    /** One part a line. */
    fun standard(): Encoding = Encoding("\n")
}

object Descriptions {
    /** The text of [description] in [encoding]. */
    fun encode(description: List<String>, encoding: Encoding): String =
        description.joinToString(encoding.separator)
}
