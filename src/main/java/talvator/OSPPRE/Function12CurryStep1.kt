/*
 * Holds a 12-argument function and its first argument. Calling it with a second value builds a
 * Function12CurryStep2 holding both, and the function itself is not called.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function12

internal class Function12CurryStep1(
    private val block: Function12<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    private val arg1: Any?,
) : Function1<Any?, Function1<Any?, Any?>> {

    override fun invoke(arg2: Any?): Function1<Any?, Any?> {
        return Function12CurryStep2(block, arg1, arg2)
    }
}
