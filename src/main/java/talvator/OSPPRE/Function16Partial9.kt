package talvator.OSPPRE

import kotlin.jvm.functions.Function1

// One step of a curried 15-argument suspending function: holds the arguments bound so far and takes the next one.
@Suppress("UNCHECKED_CAST")
internal class Function16Partial9<out T>(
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
    private val arg9: Any?
) : Function1<Any?, Function1<Any?, T>> {

    /**
     * Binds the tenth argument; five remain. All arguments are Any? and are forwarded by position,
     * so reordering this constructor call would send values to the wrong parameters without any
     * compile error.
     */
    override fun invoke(arg10: Any?): Function1<Any?, T> =
        Function16Partial10(function, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10) as Function1<Any?, T>

}
