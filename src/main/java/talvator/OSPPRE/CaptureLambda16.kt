/*
 * Keeps the block and sixteen bound values; its result, CaptureLambda17, is the last step that
 * still runs without a coroutine, so every call up to and including that one can happen on any
 * thread or context.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function20

// Curried step: binds one more argument to the captured ones and returns the next step
internal class CaptureLambda16(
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
) : (Any?) -> Any? {
    /**
     * p1 becomes arg17; after this, one plain call and then one suspending call stand between the
     * chain and the block.
     */
    override fun invoke(p1: Any?): Any? = CaptureLambda17(`$block`, `$arg1`, `$arg2`, `$arg3`, `$arg4`, `$arg5`, `$arg6`, `$arg7`, `$arg8`, `$arg9`, `$arg10`, `$arg11`, `$arg12`, `$arg13`, `$arg14`, `$arg15`, `$arg16`, p1)
}
