package talvator.OSPPRE

/** Where JSON text is written. */
interface JsonOutput {
    /** Writes the value as it is given. */
    fun appendString(value: String)

    fun appendNumber(value: Number)

    fun appendChar(value: Char)

    /** Writes the text unchanged, with no quoting. */
    fun appendRaw(value: String)

    fun writeNull()
}
