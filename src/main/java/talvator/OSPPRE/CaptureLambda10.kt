/*
 * Keeps the block and ten bound values; every step in the chain passes on the same block
 * reference, so all branches built from one step call the same block object.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function20

// Curried step: binds one more argument to the captured ones and returns the next step
internal class CaptureLambda10(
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
) : (Any?) -> Any? {
    /**
     * p1 becomes arg11; the eleven values reach the block in exactly this order.
     */
    override fun invoke(p1: Any?): Any? = CaptureLambda11(`$block`, `$arg1`, `$arg2`, `$arg3`, `$arg4`, `$arg5`, `$arg6`, `$arg7`, `$arg8`, `$arg9`, `$arg10`, p1)
}
