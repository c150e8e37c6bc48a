/*
 * Runs a block inside a ScopeRunner control scope, either suspending or eager, and wraps the
 * block's returned value in Eval.now. Each entry point builds an anonymous scope object whose
 * scope() returns the runner's own control scope, so the block acts on the runner that is running
 * it.
 */
package talvator.OSPPRE

import kotlin.ReplaceWith

@Deprecated(message = "Deprecated in favor of the Effect or EagerEffect Runtime")
public object EffectBuilder {
    /**
     * Runs [fn] in a suspending control scope and wraps its result with [Eval.now].
     */
    @Deprecated(
        message = "Deprecated in favor of the Effect Runtime",
        replaceWith = ReplaceWith("effect(func)", "arrow.core.continuations.effect")
    )
    private suspend inline fun <A> runSuspend(crossinline fn: suspend EffectScope<*>.() -> A): Eval<A> =
        ScopeRunner.runSuspended {
            // Captured so that the anonymous scope below returns the runner's receiver rather than
            // itself.
            val controlScope = this
            Eval.now(fn(object : EffectScope<A> {
                override fun scope(): ControlScope<Eval<A>> = controlScope
            }))
        }

    /**
     * Runs [func] eagerly in a non-suspending control scope and wraps its result with [Eval.now].
     */
    @Deprecated(
        message = "Deprecated in favor of the EagerEffect Runtime",
        replaceWith = ReplaceWith("eagerEffect(func)", "arrow.core.continuations.eagerEffect")
    )
    public fun <A> eagerEffect(func: suspend EagerEffectScope<A>.() -> A): Eval<A> =
        ScopeRunner.runEager {
            val controlScope = this
            Eval.now(func(object : EagerEffectScope<A> {
                override fun scope(): ControlScope<Eval<A>> = controlScope
            }))
        }

    @Deprecated(
        message = "Deprecated in favor of the Effect Runtime",
        replaceWith = ReplaceWith("effect(func)", "arrow.core.continuations.effect")
    )
    /**
     * Delegates to the private inline runSuspend, which inlines func into the suspending runner.
     */
    public suspend fun <A> effect(func: suspend EffectScope<*>.() -> A): Eval<A> = runSuspend(func)

}
