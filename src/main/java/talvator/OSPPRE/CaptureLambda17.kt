/*
 * Keeps the block and seventeen bound values and is the last step that runs outside a coroutine;
 * its invoke returns an Any? that is really a suspend function, so callers must cast it to suspend
 * (Any?) -> Any? and call it from a coroutine.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function20

// Curried step: binds one more argument and returns the final, suspending step
internal class CaptureLambda17(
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
) : (Any?) -> Any? {
    /**
     * p1 becomes arg18, leaving only the final value for SuspendCaptureLambda18.
     */
    override fun invoke(p1: Any?): Any? = SuspendCaptureLambda18(`$block`, `$arg1`, `$arg2`, `$arg3`, `$arg4`, `$arg5`, `$arg6`, `$arg7`, `$arg8`, `$arg9`, `$arg10`, `$arg11`, `$arg12`, `$arg13`, `$arg14`, `$arg15`, `$arg16`, `$arg17`, p1)
}
