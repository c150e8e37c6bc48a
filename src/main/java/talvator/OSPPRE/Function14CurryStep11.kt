/*
 * Holds eleven of the fourteen arguments for a Function14. Invoke adds the twelfth and returns
 * Function14CurryStep12, and that step's invoke yields Function14CurryStep13, whose call with the
 * fourteenth value runs the function. So three single-value calls remain, counting this one.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function14

internal class Function14CurryStep11(
    private val block: Function14<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val arg4: Any?,
    private val arg5: Any?,
    private val arg6: Any?,
    private val arg7: Any?,
    private val arg8: Any?,
    private val arg9: Any?,
    private val arg10: Any?,
    private val arg11: Any?,
) : Function1<Any?, Function1<Any?, Any?>> {

    override fun invoke(arg12: Any?): Function1<Any?, Any?> {
        return Function14CurryStep12(block, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10, arg11, arg12)
    }
}
