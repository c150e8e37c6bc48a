/*
 * Stores a 21-parameter function plus four bound arguments, and extends the binding by one
 * argument per invoke.
 */
package talvator.OSPPRE

import atak.core.aqp
import kotlin.jvm.functions.Function21
import kotlin.jvm.internal.Lambda

@Suppress("warnings")
internal class CurriedLambda4(
    private val function: Function21<*, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *>,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val arg4: Any?,
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * A null arg5 is passed through like any other value, since every slot is typed Any?.
     */
    @aqp
    override fun invoke(arg5: Any?): (Any?) -> Any? =
        CurriedLambda5(
            function,
            arg1,
            arg2,
            arg3,
            arg4,
            arg5,
        )
}
