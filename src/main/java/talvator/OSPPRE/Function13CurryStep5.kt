/*
 * Keeps five arguments of a 13-argument function, and invoke returns Function13CurryStep6 holding
 * six. Counting this invoke, eight one-argument calls, the last one on Function13CurryStep12, are
 * needed before the function runs.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function13

internal class Function13CurryStep5(
    private val block: Function13<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val arg4: Any?,
    private val arg5: Any?,
) : Function1<Any?, Function1<Any?, Any?>> {

    override fun invoke(arg6: Any?): Function1<Any?, Any?> {
        return Function13CurryStep6(block, arg1, arg2, arg3, arg4, arg5, arg6)
    }
}
