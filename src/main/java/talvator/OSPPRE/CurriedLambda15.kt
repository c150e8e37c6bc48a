/*
 * Keeps a 21-parameter function and fifteen bound arguments, and binds the sixteenth on each
 * invoke by building a CurriedLambda16.
 */
package talvator.OSPPRE

import atak.core.aqp
import kotlin.jvm.functions.Function21
import kotlin.jvm.internal.Lambda

/**
 * Lambda(1) sets the arity reported by the Kotlin runtime to one, which agrees with invoke taking
 * exactly one parameter.
 */
@Suppress("warnings")
internal class CurriedLambda15(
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
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * After this call sixteen values are bound, and five of the 21 parameters remain.
     */
    @aqp
    override fun invoke(arg16: Any?): (Any?) -> Any? =
        CurriedLambda16(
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
        )
}
