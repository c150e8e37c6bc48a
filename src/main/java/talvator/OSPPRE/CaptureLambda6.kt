/*
 * Keeps the block plus six bound values; each invocation allocates a fresh CaptureLambda7 rather
 * than filling a slot here, so the same instance may be reused with different next values.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function20

// Curried step: binds one more argument to the captured ones and returns the next step
internal class CaptureLambda6(
    @JvmField val `$block`: Function20<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    @JvmField val `$arg1`: Any?,
    @JvmField val `$arg2`: Any?,
    @JvmField val `$arg3`: Any?,
    @JvmField val `$arg4`: Any?,
    @JvmField val `$arg5`: Any?,
    @JvmField val `$arg6`: Any?,
) : (Any?) -> Any? {
    /**
     * Example: invoking with x yields a step holding arg1..arg6 unchanged and x as arg7.
     */
    override fun invoke(p1: Any?): Any? = CaptureLambda7(`$block`, `$arg1`, `$arg2`, `$arg3`, `$arg4`, `$arg5`, `$arg6`, p1)
}
