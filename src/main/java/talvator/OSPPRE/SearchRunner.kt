package talvator.OSPPRE

/**
 * Entry points that run a search body and return its result, or null
 * when the search gives none.
 */
object SearchRunner {

    /**
     * Run the search described by [f] without suspending.
     *
     * @param f the search to run
     */
    fun <T: Any> runSearch(f: suspend SearchScope.() -> T): T? =
        eagerSearch { f(SearchScope(this)) }.orNull()

    /**
     * Run the search described by [function].
     *
     * @param function the suspendable search to run
     */
    private suspend fun <T: Any> runSuspending(function: suspend OutcomeScope.() -> T): T? =
        suspendSearch { function(OutcomeScope(this)) }.awaitOrNull()

    /**
     * Run the search described by [f].
     *
     * @param f the suspendable search to run
     */
    suspend fun <T: Any> runSuspendable(f: suspend OutcomeScope.() -> T): T? =
        suspendSearch { f(OutcomeScope(this)) }.awaitOrNull()
}
