package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function15

// One step of a curried 15-argument function: holds the arguments bound so far and takes the next one.
@Suppress("UNCHECKED_CAST")
internal class Function15Partial12<out T>(
    private val function: Function15<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?,
            Any?, Any?, Any?, Any?, Any?, Any?, T>,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val arg4: Any?,
    private val arg5: Any?,
    private val arg6: Any?,
    private val arg7: Any?,
    private val arg8: Any?,
    private val arg9: Any?,
    private val arg10: Any?,
    private val arg11: Any?,
    private val arg12: Any?,
) : Function1<Any?, Function1<Any?, T>> {

    /**
     * Binds argument 13; 2 remain. This step only stores the references in a new object.
     */
    override fun invoke(arg13: Any?): Function1<Any?, T> =
        Function15Partial13(function, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10, arg11, arg12, arg13) as Function1<Any?, T>

}
