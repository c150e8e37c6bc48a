/*
 * Keeps the block and fifteen bound values; invoking it does not touch the block, so failures
 * inside the block can only surface when the final suspending step runs.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function20

// Curried step: binds one more argument to the captured ones and returns the next step
internal class CaptureLambda15(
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
) : (Any?) -> Any? {
    /**
     * Builds CaptureLambda16 with arg1..arg15 unchanged and p1 as arg16; three more values are
     * still needed.
     */
    override fun invoke(p1: Any?): Any? = CaptureLambda16(`$block`, `$arg1`, `$arg2`, `$arg3`, `$arg4`, `$arg5`, `$arg6`, `$arg7`, `$arg8`, `$arg9`, `$arg10`, `$arg11`, `$arg12`, `$arg13`, `$arg14`, `$arg15`, p1)
}
