/*
 * Groups twenty-two values of independent types in one data class, whose generated equals,
 * hashCode, copy and componentN cover every property; the companion object is empty.
 */
package talvator.OSPPRE

data class Tuple22< A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R, S, T, U, V >(
    val first: A, val second: B, val third: C, val fourth: D, val fifth: E, val sixth: F,
    val seventh: G, val eighth: H, val ninth: I, val tenth: J, val eleventh: K, val twelfth: L, val thirteenth: M, val fourteenth: N,
    val fifteenth: O, val sixteenth: P, val seventeenth: Q, val eighteenth: R, val nineteenth: S, val twentieth: T,
    val twentyFirst: U, val twentySecond: V,
) {
    companion object
}
