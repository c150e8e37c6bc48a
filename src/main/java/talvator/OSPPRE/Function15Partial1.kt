package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function15

// One step of a curried 15-argument function: holds the arguments bound so far and takes the next one.
@Suppress("UNCHECKED_CAST")
internal class Function15Partial1<out T>(
    private val function: Function15<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?,
            Any?, Any?, Any?, Any?, Any?, Any?, T>,
    private val arg1: Any?
) : Function1<Any?, Function1<Any?, T>> {

    /**
     * Binds the second argument; thirteen remain. The cast is unchecked under erasure, so nothing
     * here verifies that the result is really another step.
     */
    override fun invoke(arg2: Any?): Function1<Any?, T> =
        Function15Partial2(function, arg1, arg2) as Function1<Any?, T>

}
