/*
 * Binds the first argument of a 21-parameter function and takes further arguments one call at a
 * time.
 */
package talvator.OSPPRE

import atak.core.aqp
import kotlin.jvm.functions.Function21
import kotlin.jvm.internal.Lambda

@Suppress("warnings")
internal class CurriedLambda1(
    private val function: Function21<*, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *>,
    private val arg1: Any?,
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Yields CurriedLambda2(function, arg1, arg2), and leaves this object unchanged.
     */
    @aqp
    override fun invoke(arg2: Any?): (Any?) -> Any? =
        CurriedLambda2(
            function,
            arg1,
            arg2,
        )
}
