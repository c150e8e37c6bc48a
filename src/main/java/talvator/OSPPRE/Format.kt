/*
 * Chains parts into one format: writing and reading both visit the parts in list order, and each
 * read starts at the index where the previous part ended.
 */
package talvator.OSPPRE

/** A whole format: its [parts], written and read one after another. */
class Format<in T>(val parts: List<Structure<T>>) : Structure<T> {
    override fun formatTo(value: T, destination: Appendable) {
        for (part in parts) part.formatTo(value, destination)
    }

    override fun parse(input: CharSequence, position: Int, target: T): Int {
        var index = position
        for (part in parts) {
            index = part.parse(input, index, target)
            // A negative index means a part failed to read; the failure is returned as -1 and
            // later parts are not tried.
            if (index < 0) return -1
        }
        return index
    }

    override fun toString(): String = parts.joinToString(", ", "Format(", ")")
}
