/*
 * Ninth link toward calling a 13-argument function: invoke adds the tenth value and returns
 * Function13CurryStep10. Counting this call, four one-argument calls remain before the function
 * runs, the last one made on Function13CurryStep12.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function13

internal class Function13CurryStep9(
    private val block: Function13<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val arg4: Any?,
    private val arg5: Any?,
    private val arg6: Any?,
    private val arg7: Any?,
    private val arg8: Any?,
    private val arg9: Any?,
) : Function1<Any?, Function1<Any?, Any?>> {

    override fun invoke(arg10: Any?): Function1<Any?, Any?> {
        return Function13CurryStep10(block, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10)
    }
}
