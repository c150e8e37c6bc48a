package talvator.OSPPRE

/**
 * Base of the formats of [T] values that go through an intermediate [U]: a value is turned into
 * a [U] that the format writes, and text is read into a fresh [U] that is turned into a value.
 */
abstract class FormatBase<T, U> : DescribedFormat<T> {
    abstract fun extract(value: T): U
    abstract fun wrap(intermediate: U): T
    abstract fun getFormat(): Format<U>
    abstract fun createDefault(): U

    override fun format(value: T): String = appendTo(StringBuilder(), value).toString()

    override fun <A : Appendable> appendTo(destination: A, value: T): A {
        getFormat().formatTo(extract(value), destination)
        return destination
    }

    override fun parseLenient(string: CharSequence): T {
        val intermediate = createDefault()
        val end = getFormat().parse(string, 0, intermediate)
        require(end == string.length) { "Text '$string' does not match the format at position ${maxOf(end, 0)}" }
        return wrap(intermediate)
    }

    override fun parse(string: CharSequence): T? =
        try { parseLenient(string) } catch (e: IllegalArgumentException) { null }

    override fun description(): List<String> = getFormat().parts.map { it.toString() }
}
