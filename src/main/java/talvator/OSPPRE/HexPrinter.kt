package talvator.OSPPRE

/**
 * Prints the byte array to the console in a hexadecimal format.
 *
 * @receiver The byte array to be printed.
 * @param chunk The number of bytes to print per line (default is 16).
 *
 * The function formats each byte as a two-digit uppercase hex value
 * and groups the output into lines containing a specified number of bytes.
 * Each line is separated by spaces between bytes.
 */
fun Array<UByte>.printUBytesHex(chunk: Int = 16) {
    // toString(16) is lowercase with no leading zero, so 10u becomes "a", is padded to "0a" and
    // uppercased to "0A". chunked throws if chunk is not positive.
    map { it.toString(16).padStart(2, '0') }
        .chunked(chunk).forEach { line ->
            println(line.joinToString(" ") { it.uppercase() })
        }
}

/**
 * Prints the byte array to the console in a hexadecimal format.
 *
 * @receiver The byte array to be printed.
 * @param chunk The number of bytes to print per line (default is 16).
 *
 * The function formats each byte as a two-digit uppercase hex value
 * and groups the output into lines containing a specified number of bytes.
 * Each line is separated by spaces between bytes.
 */
fun UByteArray.printBytesHex(chunk: Int = 16) {
    indices.map { this[it].toString(16).padStart(2, '0') }
        .chunked(chunk).forEach { line ->
            println(line.joinToString(" ") { it.uppercase() })
        }
}

/**
 * Returns an empty string when count is zero or negative.
 */
fun Char.repeatChar(count: Int): String {
    val sb = StringBuilder()
    for (i in 0 until count) sb.append(this)
    return sb.toString()
}

fun Char.repeatCharLong(count: Long): String {
    val sb = StringBuilder()
    for (i in 0 until count) sb.append(this)
    return sb.toString()
}
