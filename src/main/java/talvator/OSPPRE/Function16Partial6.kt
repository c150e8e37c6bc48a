package talvator.OSPPRE

import kotlin.jvm.functions.Function1

// One step of a curried 15-argument suspending function: holds the arguments bound so far and takes the next one.
@Suppress("UNCHECKED_CAST")
internal class Function16Partial6<out T>(
    private val function: suspend (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?,
            Any?, Any?, Any?, Any?, Any?, Any?) -> T,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val arg4: Any?,
    private val arg5: Any?,
    private val arg6: Any?
) : Function1<Any?, Function1<Any?, T>> {

    /**
     * Binds the seventh argument, leaving eight. Only the final step yields a suspending lambda.
     * Until then every call is an ordinary synchronous allocation of the next step.
     */
    override fun invoke(arg7: Any?): Function1<Any?, T> =
        Function16Partial7(function, arg1, arg2, arg3, arg4, arg5, arg6, arg7) as Function1<Any?, T>

}
