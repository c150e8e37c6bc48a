/*
 * Keeps four arguments for a 12-argument function, and invoke adds a fifth and returns
 * Function12CurryStep5. Every field is a val, so calling the same step twice gives two independent
 * continuations.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function12

internal class Function12CurryStep4(
    private val block: Function12<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val arg4: Any?,
) : Function1<Any?, Function1<Any?, Any?>> {

    override fun invoke(arg5: Any?): Function1<Any?, Any?> {
        return Function12CurryStep5(block, arg1, arg2, arg3, arg4, arg5)
    }
}
