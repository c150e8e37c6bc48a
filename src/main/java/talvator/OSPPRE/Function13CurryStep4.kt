/*
 * Fourth step in currying a 13-argument function: the four stored values and the fifth from invoke
 * go, in positional order, into Function13CurryStep5. Null arguments are stored as they are.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function13

internal class Function13CurryStep4(
    private val block: Function13<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val arg4: Any?,
) : Function1<Any?, Function1<Any?, Any?>> {

    override fun invoke(arg5: Any?): Function1<Any?, Any?> {
        return Function13CurryStep5(block, arg1, arg2, arg3, arg4, arg5)
    }
}
