/*
 * Bundles a 21-parameter function with six collected arguments, and forwards them with one new
 * argument to CurriedLambda7.
 */
package talvator.OSPPRE

import atak.core.aqp
import kotlin.jvm.functions.Function21
import kotlin.jvm.internal.Lambda

@Suppress("warnings")
internal class CurriedLambda6(
    private val function: Function21<*, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *>,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val arg4: Any?,
    private val arg5: Any?,
    private val arg6: Any?,
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Argument order matters: the constructor call lists arg1 to arg7 by position, so swapping two
     * entries would shift values into the wrong parameter slots.
     */
    @aqp
    override fun invoke(arg7: Any?): (Any?) -> Any? =
        CurriedLambda7(
            function,
            arg1,
            arg2,
            arg3,
            arg4,
            arg5,
            arg6,
            arg7,
        )
}
