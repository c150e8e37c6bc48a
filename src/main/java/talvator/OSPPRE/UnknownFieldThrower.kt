/*
 * Throws UnknownFieldException with a message naming the given field index.
 */
package talvator.OSPPRE

fun throwUnknownField(i: Int): Nothing {
    throw UnknownFieldException("An unknown field for index $i")
}
