package talvator.OSPPRE

/**
 * A [NumericType] with its type arguments hidden; a [Visitor] gets it back with them.
 */
interface NumericTypeWrapper {
    fun <R> accept(visitor: Visitor<R>): R

    interface Visitor<R> {
        fun <K : NumericType<V, A>, V : Any, A : Any> visit(numericType: K): R
    }
}
