/*
 * Sixth step toward a 12-argument call: invoke takes the seventh argument and returns
 * Function12CurryStep7 carrying all seven. The declared return type, Function1<Any?, Any?>, hides
 * that the result itself returns another function.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function12

internal class Function12CurryStep6(
    private val block: Function12<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val arg4: Any?,
    private val arg5: Any?,
    private val arg6: Any?,
) : Function1<Any?, Function1<Any?, Any?>> {

    override fun invoke(arg7: Any?): Function1<Any?, Any?> {
        return Function12CurryStep7(block, arg1, arg2, arg3, arg4, arg5, arg6, arg7)
    }
}
