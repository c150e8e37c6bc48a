package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function15

// One step of a curried 15-argument function: holds the arguments bound so far and takes the next one.
@Suppress("UNCHECKED_CAST")
internal class Function15Partial6<out T>(
    private val function: Function15<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?,
            Any?, Any?, Any?, Any?, Any?, Any?, T>,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val arg4: Any?,
    private val arg5: Any?,
    private val arg6: Any?
) : Function1<Any?, Function1<Any?, T>> {

    /**
     * Binds the seventh argument, leaving eight. Every parameter is Any?, so swapping any two
     * forwarded arguments would still compile and would silently reorder the wrapped function's
     * parameters.
     */
    override fun invoke(arg7: Any?): Function1<Any?, T> =
        Function15Partial7(function, arg1, arg2, arg3, arg4, arg5, arg6, arg7) as Function1<Any?, T>

}
