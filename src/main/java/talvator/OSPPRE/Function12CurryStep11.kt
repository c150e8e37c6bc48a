package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function12

internal class Function12CurryStep11(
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
    private val arg11: Any?,
) : Function1<Any?, Any?> {

    /**
     * Only here does block run, with arg1 to arg12 passed in the order they were supplied.
     */
    override fun invoke(arg12: Any?): Any? {
        return block(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10, arg11, arg12)
    }
}
