package talvator.OSPPRE

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.startCoroutine

/**
 * Runs [block] now: Right of its value, or Left of the first value it raised (the block stops there).
 */
fun <E, A> of(block: suspend SuspendingBuilder<E>.() -> A): Either<E, A> {
    var result: Either<E, A>? = null
    val builder = object : SuspendingBuilder<E> {
        // Never resumes: the block ends at the raise.
        override suspend fun <B> raise(r: E): B = suspendCoroutineUninterceptedOrReturn {
            result = Either.Left(r)
            COROUTINE_SUSPENDED
        }
    }
    block.startCoroutine(builder, Continuation(EmptyCoroutineContext) { result = Either.Right(it.getOrThrow()) })
    return result!!
}
