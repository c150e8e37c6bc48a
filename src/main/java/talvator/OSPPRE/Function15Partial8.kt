package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function15

// One step of a curried 15-argument function: holds the arguments bound so far and takes the next one.
@Suppress("UNCHECKED_CAST")
internal class Function15Partial8<out T>(
    private val function: Function15<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?,
            Any?, Any?, Any?, Any?, Any?, Any?, T>,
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
     * Binds the ninth argument, leaving six. The unchecked cast succeeds at runtime whatever T is,
     * because generic types are erased, so a mismatch can only appear later where a caller uses
     * the value.
     */
    override fun invoke(arg9: Any?): Function1<Any?, T> =
        Function15Partial9(function, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9) as Function1<Any?, T>

}
