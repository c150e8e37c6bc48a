/*
 * Carries a 21-parameter function plus nine collected arguments, and hands them on with one new
 * argument to CurriedLambda10.
 */
package talvator.OSPPRE

import atak.core.aqp
import kotlin.jvm.functions.Function21
import kotlin.jvm.internal.Lambda

@Suppress("warnings")
internal class CurriedLambda9(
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
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Example: on an instance holding (f, a1 to a9), invoke(x) returns CurriedLambda10(f, a1, ...,
     * a9, x), so x becomes the tenth argument of f.
     */
    @aqp
    override fun invoke(arg10: Any?): (Any?) -> Any? =
        CurriedLambda10(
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
        )
}
