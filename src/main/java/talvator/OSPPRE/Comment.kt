package talvator.OSPPRE

/** A part that must be there: reading fails when [structure] reads no text. */
class Present<in T>(private val structure: Structure<T>) : Structure<T> {
    override fun formatTo(value: T, destination: Appendable) = structure.formatTo(value, destination)

    override fun parse(input: CharSequence, position: Int, target: T): Int {
        val end = structure.parse(input, position, target)
        return if (end > position) end else -1
    }

    override fun toString(): String = "Present($structure)"
}

/** The comment of a value, one of [values]; reading takes the longest of them that the text starts with. */
class Comment(private val values: Collection<String>) : Structure<Intermediate> {
    private val longestFirst = values.sortedByDescending { it.length }

    override fun formatTo(value: Intermediate, destination: Appendable) {
        destination.append(value.comment ?: throw IllegalStateException("The comment is not set"))
    }

    override fun parse(input: CharSequence, position: Int, target: Intermediate): Int {
        val match = longestFirst.firstOrNull { input.startsWith(it, position) } ?: return -1
        target.comment = match
        return position + match.length
    }

    override fun toString(): String = "Comment($values)"
}

/** The texts that stand for a value that is not there. */
object NullValue {
    fun all(): Set<String> = setOf("null", "none", "N/A")
}
