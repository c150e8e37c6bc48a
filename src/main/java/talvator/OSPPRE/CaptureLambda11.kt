/*
 * Keeps the block and eleven bound values; the step is an ordinary, non-suspending function, so it
 * can be called from any context, and only the last step needs a coroutine.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function20

// Curried step: binds one more argument to the captured ones and returns the next step
internal class CaptureLambda11(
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
) : (Any?) -> Any? {
    /**
     * Builds CaptureLambda12 with p1 in position twelve; seven more values remain to be supplied
     * before the block is invoked.
     */
    override fun invoke(p1: Any?): Any? = CaptureLambda12(`$block`, `$arg1`, `$arg2`, `$arg3`, `$arg4`, `$arg5`, `$arg6`, `$arg7`, `$arg8`, `$arg9`, `$arg10`, `$arg11`, p1)
}
