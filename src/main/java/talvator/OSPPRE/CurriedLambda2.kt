/*
 * Keeps a 21-parameter function with its first two arguments bound, waiting for the third.
 */
package talvator.OSPPRE

import atak.core.aqp
import kotlin.jvm.functions.Function21
import kotlin.jvm.internal.Lambda

@Suppress("warnings")
internal class CurriedLambda2(
    private val function: Function21<*, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *>,
    private val arg1: Any?,
    private val arg2: Any?,
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Copies arg1, arg2 and the new arg3 in order into a fresh CurriedLambda3; function is not
     * called here.
     */
    @aqp
    override fun invoke(arg3: Any?): (Any?) -> Any? =
        CurriedLambda3(
            function,
            arg1,
            arg2,
            arg3,
        )
}
