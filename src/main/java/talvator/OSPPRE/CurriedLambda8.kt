/*
 * Holds a 21-parameter function and eight arguments, and adds a ninth on each invoke by building
 * CurriedLambda9.
 */
package talvator.OSPPRE

import atak.core.aqp
import kotlin.jvm.functions.Function21
import kotlin.jvm.internal.Lambda

@Suppress("warnings")
internal class CurriedLambda8(
    private val function: Function21<*, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *>,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val arg4: Any?,
    private val arg5: Any?,
    private val arg6: Any?,
    private val arg7: Any?,
    private val arg8: Any?,
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * The declared return type (Any?) -> Any? narrows the Any? of the function interface, so
     * callers can chain another call without a cast.
     */
    @aqp
    override fun invoke(arg9: Any?): (Any?) -> Any? =
        CurriedLambda9(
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
        )
}
