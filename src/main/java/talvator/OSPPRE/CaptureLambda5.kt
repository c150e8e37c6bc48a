/*
 * Keeps the block and the five values bound so far, in the order they arrived; nothing is mutated,
 * so earlier steps stay valid after this one is invoked.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function20

// Curried step: binds one more argument to the captured ones and returns the next step
internal class CaptureLambda5(
    @JvmField val `$block`: Function20<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    @JvmField val `$arg1`: Any?,
    @JvmField val `$arg2`: Any?,
    @JvmField val `$arg3`: Any?,
    @JvmField val `$arg4`: Any?,
    @JvmField val `$arg5`: Any?,
) : (Any?) -> Any? {
    /**
     * p1 is appended as arg6; the result is typed Any?, so callers must cast it back to a function
     * before calling it.
     */
    override fun invoke(p1: Any?): Any? = CaptureLambda6(`$block`, `$arg1`, `$arg2`, `$arg3`, `$arg4`, `$arg5`, p1)
}
