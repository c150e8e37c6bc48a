package talvator.OSPPRE

/**
 * Base of the JSON lexers: reads tokens from a buffer that the subclass fills. [position] is the
 * index of the next unread char in the buffer.
 */
abstract class AbstractLexer {
    protected var position: Int = 0

    /** Holds the text of a string that has escapes while it is decoded. */
    protected val sink: StringBuilder = StringBuilder()

    /** [index] itself when it is inside the buffer; else the place of that char after a refill, or -1 at the end of input. */
    abstract fun ensureIndex(index: Int): Int

    /** The index of the first [c] from [startPos] on, or -1. */
    abstract fun indexOf(c: Char, startPos: Int): Int

    /** Skips whitespace; whether a token follows. */
    abstract fun skipToToken(): Boolean

    /** Consumes a comma if one comes next; whether it did. */
    abstract fun consumeComma(): Boolean

    abstract fun readString(): String

    /** The token class (see [CharClass]) of the next char that is not whitespace, consuming it; 10 at the end of input. */
    abstract fun nextTokenKind(): Byte

    /** Refills the buffer when little unread input is left in it. */
    abstract fun ensureCapacity()

    abstract fun getBuffer(): CharSequence

    abstract fun substring(startPos: Int, endPos: Int): String

    /** Appends the buffer's chars from [start] until [end] to [sink]. */
    abstract fun appendRange(start: Int, end: Int)

    /** Whether [char], the first char of a token, may start one. */
    protected open fun handleChar(char: Char): Boolean = CharClass.classify(char) != 127.toByte()

    /** Moves [position] past whitespace and returns it; -1 at the end of input. */
    protected fun skipWhitespaces(): Int {
        var index = position
        while (true) {
            index = ensureIndex(index)
            if (index == -1) break
            val c = getBuffer()[index]
            if (c == ' ' || c == '\n' || c == '\r' || c == '\t') index++ else break
        }
        position = index
        return index
    }

    /** Consumes [expected], the next char that is not whitespace, or fails. */
    protected fun require(expected: Char) {
        val index = skipWhitespaces()
        if (index == -1) reportError(1)
        if (getBuffer()[index] != expected) {
            throw JsonDecodingException("Expected '$expected' but had '${getBuffer()[index]}' at offset $index")
        }
        position = index + 1
    }

    /**
     * Reads the rest of a string whose text starts at [startPosition] and whose first escape (or
     * buffer end) is at [currentPosition], up to its closing quote, which is consumed.
     */
    protected fun unescape(source: CharSequence, startPosition: Int, currentPosition: Int): String {
        var buffer = source
        var start = startPosition
        var current = currentPosition
        sink.setLength(0)
        while (true) {
            if (current >= buffer.length) {
                // A refill drops what lies before the index, so that part is kept first.
                appendRange(start, current)
                current = ensureIndex(current)
                if (current == -1) reportError(1)
                buffer = getBuffer()
                start = current
                continue
            }
            val c = buffer[current]
            if (c == '"') {
                appendRange(start, current)
                position = current + 1
                break
            }
            if (c == '\\') {
                appendRange(start, current)
                current = appendEscape(current + 1)
                buffer = getBuffer()
                start = current
                continue
            }
            current++
        }
        val result = sink.toString()
        sink.setLength(0)
        return result
    }

    /** Decodes the escape whose letter is at [index] into [sink]; returns the index after it. */
    private fun appendEscape(index: Int): Int {
        val i = ensureIndex(index)
        if (i == -1) reportError(1)
        val escape = getBuffer()[i]
        if (escape == 'u') {
            // The four hex digits may lie past the buffer end: refill from here.
            position = i
            ensureCapacity()
            val start = position
            val buffer = getBuffer()
            if (start + 4 >= buffer.length) reportError(1)
            val code = buffer.subSequence(start + 1, start + 5).toString().toIntOrNull(16)
                ?: throw JsonDecodingException("Invalid \\u escape at offset $start")
            sink.append(code.toChar())
            return start + 5
        }
        sink.append(
            when (escape) {
                '"' -> '"'
                '\\' -> '\\'
                '/' -> '/'
                'b' -> '\b'
                'f' -> '\u000C'
                'n' -> '\n'
                'r' -> '\r'
                't' -> '\t'
                else -> reportError(2)
            }
        )
        return i + 1
    }

    /** Fails with the error of [code]: 1 for input that ends too early, 2 for an invalid escape. */
    protected fun reportError(code: Int): Nothing = throw JsonDecodingException(
        when (code) {
            1 -> "Unexpected end of JSON input at offset $position"
            2 -> "Invalid escape sequence at offset $position"
            else -> "Unexpected JSON token at offset $position"
        }
    )
}
