package talvator.OSPPRE

/** A type with a neutral element. */
interface Monoid<A> {
    fun empty(): A
}
