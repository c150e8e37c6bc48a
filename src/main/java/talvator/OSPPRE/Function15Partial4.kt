package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function15

// One step of a curried 15-argument function: holds the arguments bound so far and takes the next one.
@Suppress("UNCHECKED_CAST")
internal class Function15Partial4<out T>(
    private val function: Function15<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?,
            Any?, Any?, Any?, Any?, Any?, Any?, T>,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val arg4: Any?
) : Function1<Any?, Function1<Any?, T>> {

    /**
     * Binds the fifth argument, leaving ten. Null is accepted for any argument; this step never
     * calls the wrapped function and only stores the values in a new object.
     */
    override fun invoke(arg5: Any?): Function1<Any?, T> =
        Function15Partial5(function, arg1, arg2, arg3, arg4, arg5) as Function1<Any?, T>

}
