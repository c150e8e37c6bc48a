package talvator.OSPPRE

/**
 * Wraps the block in FlowImpl; its receiver accepts values of R.
 */
public fun <R, A> createFlow(
    f: suspend OutcomeCollector<in R>.() -> A
): FlowTransform<R, A> = FlowImpl(f)
public suspend fun <A> FlowTransform<out A, out A>.transformWithIdentity(): A {
	// Both outcomes share the type A, so each is passed through unchanged.
	return fold(::identity, ::identity)
}
