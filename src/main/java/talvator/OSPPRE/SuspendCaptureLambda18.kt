/*
 * Ends the chain: it holds the block and eighteen bound values, and its suspending invoke supplies
 * the nineteenth value together with the caller's continuation as the twentieth argument, so the
 * block is called as a suspend function in its JVM form.
 */
package talvator.OSPPRE

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.functions.Function20

// Final curried step: calls the suspending block with all bound arguments, the last one and the continuation
internal class SuspendCaptureLambda18(
    @JvmField val `$block`: Function20<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    @JvmField val `$arg1`: Any?,
    @JvmField val `$arg2`: Any?,
    @JvmField val `$arg3`: Any?,
    @JvmField val `$arg4`: Any?,
    @JvmField val `$arg5`: Any?,
    @JvmField val `$arg6`: Any?,
    @JvmField val `$arg7`: Any?,
    @JvmField val `$arg8`: Any?,
    @JvmField val `$arg9`: Any?,
    @JvmField val `$arg10`: Any?,
    @JvmField val `$arg11`: Any?,
    @JvmField val `$arg12`: Any?,
    @JvmField val `$arg13`: Any?,
    @JvmField val `$arg14`: Any?,
    @JvmField val `$arg15`: Any?,
    @JvmField val `$arg16`: Any?,
    @JvmField val `$arg17`: Any?,
    @JvmField val `$arg18`: Any?,
) : suspend (Any?) -> Any? {
    /**
     * suspendCoroutineUninterceptedOrReturn returns the block's result directly; if that result is
     * COROUTINE_SUSPENDED the caller suspends until the continuation, passed without dispatcher
     * interception, is resumed. Calling this step twice runs the block twice with the same bound
     * values.
     */
    override suspend fun invoke(p1: Any?): Any? =
        suspendCoroutineUninterceptedOrReturn { continuation ->
            `$block`.invoke(`$arg1`, `$arg2`, `$arg3`, `$arg4`, `$arg5`, `$arg6`, `$arg7`, `$arg8`, `$arg9`, `$arg10`, `$arg11`, `$arg12`,
                `$arg13`, `$arg14`, `$arg15`, `$arg16`, `$arg17`, `$arg18`, p1, continuation)
        }
}
