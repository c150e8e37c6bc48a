/*
 * Keeps the block and fourteen bound values; since each step passes all earlier references into a
 * new object, building the full chain allocates one object per value, each with more fields than
 * the last.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function20

// Curried step: binds one more argument to the captured ones and returns the next step
internal class CaptureLambda14(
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
) : (Any?) -> Any? {
    /**
     * p1 becomes arg15; four more values, the last one inside a coroutine, complete the call.
     */
    override fun invoke(p1: Any?): Any? = CaptureLambda15(`$block`, `$arg1`, `$arg2`, `$arg3`, `$arg4`, `$arg5`, `$arg6`, `$arg7`, `$arg8`, `$arg9`, `$arg10`, `$arg11`, `$arg12`, `$arg13`, `$arg14`, p1)
}
