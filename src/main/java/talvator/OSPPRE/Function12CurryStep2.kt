/*
 * Captures the 12-argument function with its first two arguments. Invoke appends the third and
 * returns a new Function12CurryStep3, so this instance stays unchanged and can be reused.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function12

internal class Function12CurryStep2(
    private val block: Function12<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    private val arg1: Any?,
    private val arg2: Any?,
) : Function1<Any?, Function1<Any?, Any?>> {

    override fun invoke(arg3: Any?): Function1<Any?, Any?> {
        return Function12CurryStep3(block, arg1, arg2, arg3)
    }
}
