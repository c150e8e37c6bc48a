/*
 * Holds a 21-parameter function with twelve arguments bound, and on every invoke passes them
 * forward with one more.
 */
package talvator.OSPPRE

import atak.core.aqp
import kotlin.jvm.functions.Function21
import kotlin.jvm.internal.Lambda

/**
 * All fields are private vals set once in the constructor, so a holder can be shared and reused.
 */
@Suppress("warnings")
internal class CurriedLambda12(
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
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * With twelve bound, nine of the function's 21 parameters remain; this call fills the
     * thirteenth slot and leaves eight.
     */
    @aqp
    override fun invoke(arg13: Any?): (Any?) -> Any? =
        CurriedLambda13(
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
        )
}
