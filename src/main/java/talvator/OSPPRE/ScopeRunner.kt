package talvator.OSPPRE

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine

/**
 * Runs blocks in a [ControlScope]: the result is the block's value, or the value it shifted.
 */
object ScopeRunner {

    suspend fun <R> runSuspended(f: suspend ControlScope<R>.() -> R): R {
        val token = ShiftToken()
        return try {
            f(ShiftScope(token) { it })
        } catch (e: ShiftCancellationException) {
            // A shift of an outer scope carries another token and goes on up.
            if (e.token !== token) throw e
            @Suppress("UNCHECKED_CAST")
            e.recover(e.shifted) as R
        }
    }

    /**
     * Runs [f] on this thread; the block may suspend only by shifting.
     */
    fun <R> runEager(f: suspend ControlScope<R>.() -> R): R {
        var result: Result<R>? = null
        suspend { runSuspended(f) }.startCoroutine(Continuation(EmptyCoroutineContext) { result = it })
        return result!!.getOrThrow()
    }

    /** Shifting throws, so the block stops where it shifts; [recover] gives the outcome. */
    internal class ShiftScope<R>(
        private val token: ShiftToken,
        private val recover: suspend (Any?) -> Any?
    ) : ControlScope<R> {
        override suspend fun <B> shift(r: R): B = throw ShiftCancellationException(token, r, recover)
    }
}
