package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function15

// One step of a curried 15-argument function: holds the arguments bound so far and takes the next one.
@Suppress("UNCHECKED_CAST")
internal class Function15Partial2<out T>(
    private val function: Function15<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?,
            Any?, Any?, Any?, Any?, Any?, Any?, T>,
    private val arg1: Any?,
    private val arg2: Any?
) : Function1<Any?, Function1<Any?, T>> {

    /**
     * Binds the third argument, leaving twelve. Nothing is mutated, so one step can be invoked
     * repeatedly to branch off with different third arguments.
     */
    override fun invoke(arg3: Any?): Function1<Any?, T> =
        Function15Partial3(function, arg1, arg2, arg3) as Function1<Any?, T>

}
