/*
 * A single-method conversion from X to A, where X is contravariant so a converter that accepts a
 * wider input can stand in.
 */
package talvator.OSPPRE

fun interface Converter <in X, A> {
    fun convert(value: X): A
}
