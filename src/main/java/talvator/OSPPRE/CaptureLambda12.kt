/*
 * Keeps the block and twelve bound values as public @JvmField fields, so other code can read any
 * bound value directly without invoking the step.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function20

// Curried step: binds one more argument to the captured ones and returns the next step
internal class CaptureLambda12(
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
) : (Any?) -> Any? {
    /**
     * p1 becomes arg13; removing or reordering a field here would shift every later argument when
     * the block finally runs.
     */
    override fun invoke(p1: Any?): Any? = CaptureLambda13(`$block`, `$arg1`, `$arg2`, `$arg3`, `$arg4`, `$arg5`, `$arg6`, `$arg7`, `$arg8`, `$arg9`, `$arg10`, `$arg11`, `$arg12`, p1)
}
