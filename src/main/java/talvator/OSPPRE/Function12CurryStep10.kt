/*
 * Eleventh-argument step of a curried twelve-argument call: invoking it with arg11 returns a
 * Function12CurryStep11 holding all eleven, and that step's invoke with the twelfth runs block.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function12

/**
 * The fields are read-only, so one step can be invoked repeatedly, each time giving an independent
 * next step.
 */
internal class Function12CurryStep10(
    private val block: Function12<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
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
) : Function1<Any?, Function1<Any?, Any?>> {

    /**
     * Stores arg11 beside the other 10 in a new step; block is not yet called.
     */
    override fun invoke(arg11: Any?): Function1<Any?, Any?> {
        return Function12CurryStep11(block, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10, arg11)
    }
}
