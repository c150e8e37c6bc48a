/*
 * Third link in currying a 12-argument function: the three captured values and the one passed to
 * invoke go, in that positional order, into a new Function12CurryStep4.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function12

internal class Function12CurryStep3(
    private val block: Function12<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
) : Function1<Any?, Function1<Any?, Any?>> {

    override fun invoke(arg4: Any?): Function1<Any?, Any?> {
        return Function12CurryStep4(block, arg1, arg2, arg3, arg4)
    }
}
