package talvator.OSPPRE

/** A part of a format: writes the fields it covers from a [T] as text, and reads them back into one. */
interface Structure<in T> {
    /** Appends the text of this part for [value] to [destination]. */
    fun formatTo(value: T, destination: Appendable)

    /**
     * Reads this part of [input] from [position] into [target]; returns the position after it, or -1
     * when the text there does not match.
     */
    fun parse(input: CharSequence, position: Int, target: T): Int
}
