package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function15

// One step of a curried 15-argument function: holds the arguments bound so far and takes the next one.
@Suppress("UNCHECKED_CAST")
internal class Function15Partial3<out T>(
    private val function: Function15<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?,
            Any?, Any?, Any?, Any?, Any?, Any?, T>,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?
) : Function1<Any?, Function1<Any?, T>> {

    /**
     * Binds the fourth argument; eleven remain. The result is typed as one level deep, but callers
     * must keep applying single arguments until all fifteen are bound.
     */
    override fun invoke(arg4: Any?): Function1<Any?, T> =
        Function15Partial4(function, arg1, arg2, arg3, arg4) as Function1<Any?, T>

}
