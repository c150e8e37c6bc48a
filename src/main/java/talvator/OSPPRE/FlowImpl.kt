package talvator.OSPPRE

/** Runs [f] each time it is folded; a shift inside f goes to recover. */
internal class FlowImpl<R, A>(private val f: suspend OutcomeCollector<in R>.() -> A) : FlowTransform<R, A> {
    override suspend fun <B> fold(recover: (R) -> B, transform: (A) -> B): B {
        val token = ShiftToken()
        val value = try {
            f(ScopeRunner.ShiftScope(token) { it })
        } catch (e: ShiftCancellationException) {
            if (e.token !== token) throw e
            @Suppress("UNCHECKED_CAST")
            return recover(e.recover(e.shifted) as R)
        }
        return transform(value)
    }
}
