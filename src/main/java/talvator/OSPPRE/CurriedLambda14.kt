/*
 * Holds a 21-parameter function with fourteen arguments bound; each invoke adds the fifteenth by
 * constructing CurriedLambda15 with every value kept in order.
 */
package talvator.OSPPRE

import atak.core.aqp
import kotlin.jvm.functions.Function21
import kotlin.jvm.internal.Lambda

@Suppress("warnings")
internal class CurriedLambda14(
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
    private val arg14: Any?,
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * No argument is inspected or validated here; null, duplicate or mistyped values are carried
     * forward unchanged, and the function itself is not called.
     */
    @aqp
    override fun invoke(arg15: Any?): (Any?) -> Any? =
        CurriedLambda15(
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
            arg15,
        )
}
