/*
 * Carries a 21-parameter function plus seventeen collected arguments; each invoke returns a
 * CurriedLambda18 holding those seventeen followed by the new value.
 */
package talvator.OSPPRE

import atak.core.aqp
import kotlin.jvm.functions.Function21
import kotlin.jvm.internal.Lambda

/**
 * The function type is star-projected across all 22 type arguments, 21 parameters and a result, so
 * the bound values are kept only as Any?.
 */
@Suppress("warnings")
internal class CurriedLambda17(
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
    private val arg15: Any?,
    private val arg16: Any?,
    private val arg17: Any?,
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Leaves three of the 21 parameters unbound: 21 minus the eighteen held by the returned
     * CurriedLambda18.
     */
    @aqp
    override fun invoke(arg18: Any?): (Any?) -> Any? =
        CurriedLambda18(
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
            arg16,
            arg17,
            arg18,
        )
}
