package talvator.OSPPRE

/** A CharSequence over a char array, without copying it. */
class CharArraySequence(private val source: CharArray) : CharSequence {
    override val length: Int get() = source.size

    override fun get(index: Int): Char = source[index]

    override fun subSequence(startIndex: Int, endIndex: Int): CharSequence =
        String(source, startIndex, endIndex - startIndex)

    override fun toString(): String = String(source)
}
