/*
 * Carries the 13-argument function and two arguments. Invoke adds the third and returns
 * Function13CurryStep3 without running anything, so the same instance can branch into several
 * continuations.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function13

internal class Function13CurryStep2(
    private val block: Function13<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    private val arg1: Any?,
    private val arg2: Any?,
) : Function1<Any?, Function1<Any?, Any?>> {

    override fun invoke(arg3: Any?): Function1<Any?, Any?> {
        return Function13CurryStep3(block, arg1, arg2, arg3)
    }
}
