/*
 * Keeps the block and thirteen bound values; a chain started at CaptureLambda4 has made nine
 * single-value calls to get here, each leaving its predecessor unchanged.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function20

// Curried step: binds one more argument to the captured ones and returns the next step
internal class CaptureLambda13(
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
) : (Any?) -> Any? {
    /**
     * Appends p1 as arg14; the returned step is again a plain (Any?) -> Any? that must be cast
     * before it can be called.
     */
    override fun invoke(p1: Any?): Any? = CaptureLambda14(`$block`, `$arg1`, `$arg2`, `$arg3`, `$arg4`, `$arg5`, `$arg6`, `$arg7`, `$arg8`, `$arg9`, `$arg10`, `$arg11`, `$arg12`, `$arg13`, p1)
}
