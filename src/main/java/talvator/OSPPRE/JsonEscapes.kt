/*
 * Writes strings as quoted JSON literals by looking up each character code in an escape table, and
 * parses true or false regardless of case. The table gives control characters below the space a
 * hex escape and gives quote, backslash and the common control characters their short forms.
 */
package talvator.OSPPRE

fun StringBuilder.appendJsonString(value: String) {
  this.append('"')
  var segmentStart = 0
  (0 .. value.length-1).forEach { index ->
    val char: Char = value[index]
    // Codes past the end of the table fall back to null, so those characters are copied unescaped.
    val escaped: String? = escapeTable.getOrElse(char.code) { null }
    if (escaped != null) {
      this.append(value, segmentStart, index)
      this.append(escaped)
      segmentStart = index + 1
    }
  }
  // If nothing was escaped, the whole string is appended at once; otherwise the run after the last
  // escape is copied, so for a"b the output is a, the escaped quote, then b.
  if (segmentStart != 0) {
    this.append(value, segmentStart, value.length)
  } else {
    this.append(value)
  }
  this.append('"')
}

val escapeTable: Array<String?> = arrayOfNulls<String?>('\u005D'.code).also { table ->
  var index = 0
  do {
    table[index] = "\\u" + hexDigit(index shr 12) + hexDigit(index shr 8) + hexDigit(index shr 4) + hexDigit(index)
  } while (++index < ' '.code)
  table['"'.code] = "\\\""
  table['\\'.code] = "\\\\"
  table['\t'.code] = "\\t"
  table['\b'.code] = "\\b"
  table['\n'.code] = "\\n"
  table['\r'.code] = "\\r"
  table['\u000C'.code] = "\\f"
}

val escapeFlags: ByteArray = ByteArray('\u005D'.code).also { flags ->
  var index2 = 0
  do {
    flags[index2] = 1
  } while (++index2 < ' '.code)
  flags['"'.code] = '"'.code.toByte()
  flags['\\'.code] = '\\'.code.toByte()
  flags['\t'.code] = 't'.code.toByte()
  flags['\b'.code] = 'b'.code.toByte()
  flags['\n'.code] = 'n'.code.toByte()
  flags['\r'.code] = 'r'.code.toByte()
  flags['\u000C'.code] = 'f'.code.toByte()
}

/**
 * Returns null for any text other than true or false, so callers can tell bad input apart from
 * false.
 */
fun String.toBooleanIgnoreCase(): Boolean? {
  return when {
    this@toBooleanIgnoreCase.equals("true", true) -> true
    this@toBooleanIgnoreCase.equals("false", true) -> false
    else -> null
  }
}

/**
 * Uses only the low four bits, mapping 0 to 9 onto digits and 10 to 15 onto lowercase a to f.
 */
private fun hexDigit(number: Int): Char = if ((number and 15) < 10) ((number and 15) + 48).toChar() else ((number and 15) - 10 + 97).toChar()
