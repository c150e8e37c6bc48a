package talvator.OSPPRE

import java.io.IOException

/**
 * Writes a value as text to an [Appendable]; [negative] tells whether a minus sign was already written.
 */
interface Formatter<T> {
    @Throws(IOException::class)
    fun append(value: T, builder: Appendable, negative: Boolean)
}
