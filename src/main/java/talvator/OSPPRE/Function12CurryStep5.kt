/*
 * Stores five collected arguments beside the 12-argument function. Its invoke never calls the
 * function; it only passes the six values, nulls included, to a fresh Function12CurryStep6.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function12

internal class Function12CurryStep5(
    private val block: Function12<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val arg4: Any?,
    private val arg5: Any?,
) : Function1<Any?, Function1<Any?, Any?>> {

    override fun invoke(arg6: Any?): Function1<Any?, Any?> {
        return Function12CurryStep6(block, arg1, arg2, arg3, arg4, arg5, arg6)
    }
}
