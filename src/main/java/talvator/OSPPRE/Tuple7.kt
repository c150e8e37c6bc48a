/*
 * An immutable holder of seven covariant values whose toString prints them in order, such as (1,
 * a, 2.0, x, y, z, q).
 */
package talvator.OSPPRE

data class Tuple7 <out A, out B, out C, out D, out E, out F, out G> (
    val first: A,
    val second: B,
    val third: C,
    val fourth: D,
    val fifth: E,
    val sixth: F,
    val seventh: G
) {
    override fun toString(): String = "($first, $second, $third, $fourth, $fifth, $sixth, $seventh)"

    /**
     * The empty companion gives extension functions a Tuple7.Companion receiver to attach to.
     */
    companion object
}
