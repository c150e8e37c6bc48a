package talvator.OSPPRE

/**
 * The scope a computation runs in: [shift] ends it at once with r as its outcome.
 */
interface ControlScope<in R> {
    suspend fun <B> shift(r: R): B
}

/** The same scope, under the name the flow builders use. */
typealias OutcomeCollector<R> = ControlScope<R>
