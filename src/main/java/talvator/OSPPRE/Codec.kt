package talvator.OSPPRE

/**
 * Base of the formats of [T] values that go through an intermediate [U]: a value is turned into
 * a [U] that [format] writes, and text is read into a new [U] that is turned into a value.
 */
abstract class Codec<T, U> : DescribedFormat<T> {
    abstract val format: Format<U>
    abstract fun toIntermediate(value: T): U
    abstract fun fromIntermediate(intermediate: U): T
    abstract fun newIntermediate(): U

    override fun format(value: T): String = appendTo(StringBuilder(), value).toString()

    override fun <A : Appendable> appendTo(destination: A, value: T): A {
        format.formatTo(toIntermediate(value), destination)
        return destination
    }

    override fun parseLenient(string: CharSequence): T {
        val intermediate = newIntermediate()
        val end = format.parse(string, 0, intermediate)
        require(end == string.length) { "Text '$string' does not match the format at position ${maxOf(end, 0)}" }
        return fromIntermediate(intermediate)
    }

    override fun parse(string: CharSequence): T? =
        try { parseLenient(string) } catch (e: IllegalArgumentException) { null }

    override fun description(): List<String> = format.parts.map { it.toString() }
}
