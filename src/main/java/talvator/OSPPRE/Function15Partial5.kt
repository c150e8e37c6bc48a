package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function15

// One step of a curried 15-argument function: holds the arguments bound so far and takes the next one.
@Suppress("UNCHECKED_CAST")
internal class Function15Partial5<out T>(
    private val function: Function15<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?,
            Any?, Any?, Any?, Any?, Any?, Any?, T>,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val arg4: Any?,
    private val arg5: Any?
) : Function1<Any?, Function1<Any?, T>> {

    /**
     * Binds the sixth argument; nine remain. Each call builds a new step holding all six values,
     * so earlier steps stay unchanged and can be reused.
     */
    override fun invoke(arg6: Any?): Function1<Any?, T> =
        Function15Partial6(function, arg1, arg2, arg3, arg4, arg5, arg6) as Function1<Any?, T>

}
