/*
 * Holds a 21-parameter function with five arguments bound; each invoke returns the next holder
 * with one more.
 */
package talvator.OSPPRE

import atak.core.aqp
import kotlin.jvm.functions.Function21
import kotlin.jvm.internal.Lambda

@Suppress("warnings")
internal class CurriedLambda5(
    private val function: Function21<*, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *>,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val arg4: Any?,
    private val arg5: Any?,
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Fields are read-only vals, so two calls with different arg6 values give two independent
     * CurriedLambda6 objects sharing arg1 to arg5.
     */
    @aqp
    override fun invoke(arg6: Any?): (Any?) -> Any? =
        CurriedLambda6(
            function,
            arg1,
            arg2,
            arg3,
            arg4,
            arg5,
            arg6,
        )
}
