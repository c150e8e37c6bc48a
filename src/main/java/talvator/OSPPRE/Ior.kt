package talvator.OSPPRE

/** A left value or a right value. */
sealed class Ior<out A, out B> {
    data class IorLeft<out A>(val value: A) : Ior<A, Nothing>()
    data class IorRight<out B>(val value: B) : Ior<Nothing, B>()
}
