package talvator.OSPPRE

/**
 * A lossless optic: [get] reads the focus and [reverseGet] builds the result back from it.
 */
interface Iso<in S, out T, out A, in B> : Optic<S, T, A, B> {
    fun get(source: S): A
    fun reverseGet(focus: B): T

    override fun over(source: S, map: (A) -> B): T = reverseGet(map(get(source)))

    companion object {
        /** The Iso that changes nothing: the focus is the source itself. */
        fun <S> identity(): Iso<S, S, S, S> = object : Iso<S, S, S, S> {
            override fun get(source: S): S = source
            override fun reverseGet(focus: S): S = focus
        }
    }
}
