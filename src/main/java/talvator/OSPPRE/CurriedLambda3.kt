/*
 * Carries a 21-parameter function and its first three arguments, as one step of a chain that adds
 * one argument per call.
 */
package talvator.OSPPRE

import atak.core.aqp
import kotlin.jvm.functions.Function21
import kotlin.jvm.internal.Lambda

@Suppress("warnings")
internal class CurriedLambda3(
    private val function: Function21<*, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *>,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * For example, invoke(d) on an instance holding (f, a, b, c) returns CurriedLambda4(f, a, b,
     * c, d).
     */
    @aqp
    override fun invoke(arg4: Any?): (Any?) -> Any? =
        CurriedLambda4(
            function,
            arg1,
            arg2,
            arg3,
            arg4,
        )
}
