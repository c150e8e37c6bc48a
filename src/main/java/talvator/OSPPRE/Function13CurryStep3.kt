/*
 * Holds three of the thirteen arguments. Each invoke call builds a new Function13CurryStep4 with
 * the fourth, and this object stays unchanged because all its fields are read-only vals.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function13

internal class Function13CurryStep3(
    private val block: Function13<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
) : Function1<Any?, Function1<Any?, Any?>> {

    override fun invoke(arg4: Any?): Function1<Any?, Any?> {
        return Function13CurryStep4(block, arg1, arg2, arg3, arg4)
    }
}
