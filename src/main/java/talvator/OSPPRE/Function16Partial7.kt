package talvator.OSPPRE

import kotlin.jvm.functions.Function1

// One step of a curried 15-argument suspending function: holds the arguments bound so far and takes the next one.
@Suppress("UNCHECKED_CAST")
internal class Function16Partial7<out T>(
    private val function: suspend (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?,
            Any?, Any?, Any?, Any?, Any?, Any?) -> T,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val arg4: Any?,
    private val arg5: Any?,
    private val arg6: Any?,
    private val arg7: Any?
) : Function1<Any?, Function1<Any?, T>> {

    /**
     * Binds the eighth argument; seven remain. Steps share no mutable state, so invoking one step
     * twice gives two independent chains that both reuse the first seven values.
     */
    override fun invoke(arg8: Any?): Function1<Any?, T> =
        Function16Partial8(function, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8) as Function1<Any?, T>

}
