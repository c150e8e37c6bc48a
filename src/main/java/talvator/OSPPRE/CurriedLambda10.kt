/*
 * Holds a 21-parameter function with ten of its 21 arguments bound, and adds one more argument on
 * each call.
 */
package talvator.OSPPRE

import atak.core.aqp
import kotlin.jvm.functions.Function21
import kotlin.jvm.internal.Lambda

@Suppress("warnings")
internal class CurriedLambda10(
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
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Each call allocates one new CurriedLambda11 that carries the same function reference and the
     * ten stored values, so each step copies every reference bound so far.
     */
    @aqp
    override fun invoke(arg11: Any?): (Any?) -> Any? =
        CurriedLambda11(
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
        )
}
