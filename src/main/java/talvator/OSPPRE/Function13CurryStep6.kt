/*
 * Sixth step in currying a 13-argument function: invoke appends the seventh argument and returns
 * Function13CurryStep7. Its declared return type, Function1<Any?, Any?>, hides that the result
 * returns yet another function.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function13

internal class Function13CurryStep6(
    private val block: Function13<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val arg4: Any?,
    private val arg5: Any?,
    private val arg6: Any?,
) : Function1<Any?, Function1<Any?, Any?>> {

    override fun invoke(arg7: Any?): Function1<Any?, Any?> {
        return Function13CurryStep7(block, arg1, arg2, arg3, arg4, arg5, arg6, arg7)
    }
}
