package talvator.OSPPRE

/**
 * Sorts characters into the token classes of the JSON lexer: 0 other, 1 quote, 2 backslash,
 * 3 whitespace, 4 comma, 5 colon, 6 and 7 braces, 8 and 9 brackets, 127 invalid (control
 * characters). 10 stands for the end of input and is never returned here.
 */
object CharClass {
    fun classify(c: Char): Byte = when (c) {
        ' ', '\n', '\r', '\t' -> 3
        '"' -> 1
        '\\' -> 2
        ',' -> 4
        ':' -> 5
        '{' -> 6
        '}' -> 7
        '[' -> 8
        ']' -> 9
        else -> if (c < ' ') 127 else 0
    }
}
