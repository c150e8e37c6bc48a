package talvator.OSPPRE

import kotlin.jvm.functions.Function1

// One step of a curried 15-argument suspending function: holds the arguments bound so far and takes the next one.
@Suppress("UNCHECKED_CAST")
internal class Function16Partial8<out T>(
    private val function: suspend (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?,
            Any?, Any?, Any?, Any?, Any?, Any?) -> T,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val arg4: Any?,
    private val arg5: Any?,
    private val arg6: Any?,
    private val arg7: Any?,
    private val arg8: Any?
) : Function1<Any?, Function1<Any?, T>> {

    /**
     * Binds the ninth argument, leaving six. The cast is unchecked because of erasure, so a caller
     * that stops applying arguments early just holds another step and gets no error.
     */
    override fun invoke(arg9: Any?): Function1<Any?, T> =
        Function16Partial9(function, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9) as Function1<Any?, T>

}
