package talvator.OSPPRE

import kotlin.jvm.functions.Function1

// One step of a curried 15-argument suspending function: holds the arguments bound so far and takes the next one.
@Suppress("UNCHECKED_CAST")
internal class Function16Partial11<out T>(
    private val function: suspend (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?,
            Any?, Any?, Any?, Any?, Any?, Any?) -> T,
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
    private val arg11: Any?
) : Function1<Any?, Function1<Any?, T>> {

    /**
     * Binds the twelfth argument; three remain. The result is typed as a single-level Function1,
     * but it actually returns another step, and that step in turn returns a suspending function.
     */
    override fun invoke(arg12: Any?): Function1<Any?, T> =
        Function16Partial12(function, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10, arg11, arg12)
                as Function1<Any?, T>

}
