package talvator.OSPPRE

/**
 * Calls [function] through argument holders and keeps each result under its holder, so equal
 * arguments are computed once and answered from the cache afterwards.
 */
internal class FunctionAdapter<F : Function<R>, R>(private val function: F) {
    private val results = HashMap<Invokable<F, R>, R>()

    fun call(args: Invokable<F, R>): R = synchronized(results) {
        results.getOrPut(args) { args(function) }
    }
}
