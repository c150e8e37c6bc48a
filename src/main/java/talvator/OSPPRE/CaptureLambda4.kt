/*
 * Keeps the block and four bound values, all read-only, so one instance can be invoked again to
 * start separate chains.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function20

// Curried step: binds one more argument to the captured ones and returns the next step
internal class CaptureLambda4(
    @JvmField val `$block`: Function20<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    @JvmField val `$arg1`: Any?,
    @JvmField val `$arg2`: Any?,
    @JvmField val `$arg3`: Any?,
    @JvmField val `$arg4`: Any?,
) : (Any?) -> Any? {
    /**
     * Returns a new step where p1 becomes arg5; fourteen such calls, this one included, reach
     * SuspendCaptureLambda18.
     */
    override fun invoke(p1: Any?): Any? = CaptureLambda5(`$block`, `$arg1`, `$arg2`, `$arg3`, `$arg4`, p1)
}
