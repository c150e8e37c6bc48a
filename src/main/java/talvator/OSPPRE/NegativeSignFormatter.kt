/*
 * Writes a leading sign, then delegates to the wrapped formatter.
 */
package talvator.OSPPRE

import java.io.IOException

internal class NegativeSignFormatter<T>(private val formatter: Formatter<T>,
                                        private val allSubFormatsNegative: (T) -> Boolean,
                                        private val plusSign: Boolean) : Formatter<T> {
    @Throws(IOException::class)
    override fun append(value: T, builder: Appendable, negative: Boolean) {
        // A '-' is written only when the value is not already marked negative and every sub-format
        // reports it negative. Otherwise '+' is written only if plusSign is set.
        val sign = if (negative || !allSubFormatsNegative(value)) {
            if (plusSign) '+' else null
        } else {
            '-'
        }
        sign?.let(builder::append)
        // Once a '-' has been written, the inner formatter is told the value is negative.
        formatter.append(value, builder, negative || sign == '-')
    }
}
