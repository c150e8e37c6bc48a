package talvator.OSPPRE

/** Runs [f] now: Some of its value, or None when it shifted None. */
fun <T> eagerSearch(f: suspend ControlScope<Option<T>>.() -> T): Option<T> =
    ScopeRunner.runEager { Some(f(this)) }

/** A search run each time it is awaited; it ends with None when the block shifts None. */
fun <T> suspendSearch(f: suspend OutcomeCollector<None>.() -> T): FlowTransform<None, T> = FlowImpl(f)

/** Runs the search: its value, or null when it ended with None. */
suspend fun <T> FlowTransform<None, T>.awaitOrNull(): T? = fold({ null }, { it })
