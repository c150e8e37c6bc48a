/*
 * Lexes text from a Reader through one char array that is refilled in place. When minFreeSpace or
 * fewer characters remain after position, ensureCapacity moves that tail to the front, reads more
 * behind it and resets position to 0. Scanning methods take their indexes from ensureIndex, which
 * maps a past-the-end index onto refilled data or returns -1 at end of input.
 */
package talvator.OSPPRE

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Reader
import java.nio.charset.Charset

public class StreamLexer(
        private val reader: Reader,
        _source: CharArray = CharArray(16384)
) : AbstractLexer() {

    private var chars: CharArray = _source
    /**
     * View over chars that is used for reads and lengths; once input ends, it is replaced with a
     * view over the truncated array.
     */
    private var buffer: CharSequence = CharArraySequence(_source)
    /**
     * Refill threshold; it is set to -1 at end of input so that the check in ensureCapacity stops
     * triggering refills.
     */
    private var minFreeSpace = 128

    public constructor(
            i: InputStream,
            charset: Charset = Charsets.UTF_8
    ) : this(
            InputStreamReader(i, charset).let { reader ->
                reader as? BufferedReader ?: BufferedReader(reader, 262144)
            }
    )

    init {
        fillBuffer(0)
    }

    private fun fillBuffer(start: Int) {
        // Copy the unconsumed characters to the beginning of the buffer.
        System.arraycopy(chars, position, chars, 0, start)

        val length = chars.size
        var i = start
        while (i != length) {
            val read = reader.read(chars, i, length - i)
            // At end of input the array is cut down to the i characters it holds, for example 300
            // of 16384, so later length checks see only real data.
            if (read == -1) {
                chars = chars.copyOf(i)
                setBuffer(CharArraySequence(chars))
                minFreeSpace = -1
                break
            }
            i += read
        }
        position = 0
    }

    override fun ensureIndex(index: Int): Int {
        return if (index < buffer.length) index else {
            position = index
            ensureCapacity()
            when (position) {
                // Position 0 means a refill happened, and the requested index now lands on the
                // first new character.
                0 -> if (buffer.isEmpty()) -1 else 0
                else -> -1
            }
        }
    }

    override fun indexOf(c: Char, startPos: Int): Int {
        val l = chars.size
        if (startPos < l) {
            var i = startPos
            do {
                if (chars[i++] == c) return i - 1
            } while (i < l)
        }
        return -1
    }

    override fun skipToToken(): Boolean {
        ensureCapacity()
        var index = position
        while (true) {
            index = ensureIndex(index)
            if (index == -1) {
                position = index
                return false
            }
            val char = buffer[index]
            if (char == ' ' || char == '\n' || char == '\r' || char == '\t') {
                ++index
                continue
            }
            position = index
            return handleChar(char)
        }
    }

    override fun consumeComma(): Boolean {
        val currentIndex = skipWhitespaces()
        if (currentIndex < buffer.length && currentIndex != -1) {
            if (buffer[currentIndex] == ',') {
                position++
                return true
            }
        }
        return false
    }

    override fun readString(): String {
        require('"')
        var current = position
        val end = indexOf('"', current)
        if (end == -1) {
            current = ensureIndex(current)
            if (current != -1) return unescape(buffer, position, current)
            reportError(1)
        }
        // Any backslash before the closing quote hands the string to unescape. Otherwise, for
        // content abc with current 1 and end 4, substring returns abc and position moves to 5.
        if (current < end) {
            var i = current
            do {
                if (buffer[i++] == '\\') {
                    return unescape(buffer, position, i - 1)
                }
            } while (i < end)
        }
        position = end + 1
        return substring(current, end)
    }

    override fun nextTokenKind(): Byte {
        ensureCapacity()
        val sequence = buffer
        var start = position
        var kind: Byte
        do {
            val index = ensureIndex(start)
            if (index == -1) {
                position = index
                return 10
            }
            start = index + 1
            kind = CharClass.classify(sequence[index])
        } while (kind == 3.toByte())
        position = start
        return kind
    }

    override fun ensureCapacity() {
        // For example, with 16384 chars and position 16300, 84 remain, which is not above 128, so
        // fillBuffer(84) moves them to the front before reading.
        if ((chars.size - position) > minFreeSpace) return
        fillBuffer(chars.size - position)
    }

    override fun getBuffer(): CharSequence {
        return buffer
    }

    fun setBuffer(buffer: CharSequence) {
        this@StreamLexer.buffer = buffer
    }

    override fun substring(startPos: Int, endPos: Int): String {
        return String(chars, startPos, endPos - startPos)
    }

    override fun appendRange(start: Int, end: Int) {
        sink.appendRange(chars, start, end)
    }
}
