package talvator.OSPPRE

import atak.core.aqp
import kotlin.jvm.functions.Function21
import kotlin.jvm.internal.Lambda

/**
 * Nineteen arguments fixed; Lambda(1) reports arity 1, consistent with invoke taking one value at
 * a time.
 */
@Suppress("warnings")
internal class CurriedLambda19(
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
    private val arg18: Any?,
    private val arg19: Any?,
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Appends argument 20 and returns CurriedLambda20, leaving one of 21.
     */
    @aqp
    override fun invoke(arg20: Any?): (Any?) -> Any? =
        CurriedLambda20(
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
            arg19,
            arg20,
        )
}
