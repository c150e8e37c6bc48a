/*
 * Stores a 21-parameter function and thirteen arguments, and on invoke builds a CurriedLambda14
 * that holds those plus the incoming value.
 */
package talvator.OSPPRE

import atak.core.aqp
import kotlin.jvm.functions.Function21
import kotlin.jvm.internal.Lambda

@Suppress("warnings")
internal class CurriedLambda13(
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
    private val arg12: Any?,
    private val arg13: Any?,
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Worked example: if arg1 to arg13 hold the values 1 to 13, invoke(14) yields a
     * CurriedLambda14 whose fields hold 1 to 14 in the same order.
     */
    @aqp
    override fun invoke(arg14: Any?): (Any?) -> Any? =
        CurriedLambda14(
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
            arg13,
            arg14,
        )
}
