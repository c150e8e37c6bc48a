/*
 * Keeps a 21-parameter function and eleven bound arguments; each invoke produces a CurriedLambda12
 * with those eleven followed by the new value.
 */
package talvator.OSPPRE

import atak.core.aqp
import kotlin.jvm.functions.Function21
import kotlin.jvm.internal.Lambda

/**
 * The class extends Lambda with arity 1 and also implements (Any?) -> Any?, so it can be passed
 * anywhere a one-argument function is expected.
 */
@Suppress("warnings")
internal class CurriedLambda11(
    private val function: Function21<*, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *>,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val arg4: Any?,
    private val arg5: Any?,
    private val arg6: Any?,
    private val arg7: Any?,
    private val arg8: Any?,
    private val arg9: Any?,
    private val arg10: Any?,
    private val arg11: Any?,
) : Lambda<Any?>(1), (Any?) -> Any? {

    @aqp
    override fun invoke(arg12: Any?): (Any?) -> Any? =
        CurriedLambda12(
            function,
            arg1,
            arg2,
            arg3,
            arg4,
            arg5,
            arg6,
            arg7,
            arg8,
            arg9,
            arg10,
            arg11,
            arg12,
        )
}
