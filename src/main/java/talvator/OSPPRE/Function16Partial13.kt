package talvator.OSPPRE

import kotlin.jvm.functions.Function1

// Last non-suspending step: binds the fourteenth argument and returns a suspending function that takes the
// final argument and calls the wrapped function with all fifteen.
internal class Function16Partial13<out T>(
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
    private val arg11: Any?,
    private val arg12: Any?,
    private val arg13: Any?
) : Function1<Any?, suspend (Any?) -> T> {

    /**
     * The wrapped function is not called here. It runs only when the returned lambda is invoked
     * from a coroutine, and each such invocation calls it again with the same fourteen bound
     * arguments plus the one it receives.
     */
    override fun invoke(arg14: Any?): suspend (Any?) -> T =
            { arg15: Any? ->
                function.invoke(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9,
                    arg10, arg11, arg12, arg13, arg14, arg15)
            }

}
