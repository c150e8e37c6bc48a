/*
 * Keeps a 21-parameter function and seven bound arguments; invoke takes the eighth and moves
 * everything to CurriedLambda8.
 */
package talvator.OSPPRE

import atak.core.aqp
import kotlin.jvm.functions.Function21
import kotlin.jvm.internal.Lambda

/**
 * Star-projected type arguments mean no argument type is checked at this stage, and any value is
 * accepted as Any?.
 */
@Suppress("warnings")
internal class CurriedLambda7(
    private val function: Function21<*, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *>,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val arg4: Any?,
    private val arg5: Any?,
    private val arg6: Any?,
    private val arg7: Any?,
) : Lambda<Any?>(1), (Any?) -> Any? {

    @aqp
    override fun invoke(arg8: Any?): (Any?) -> Any? =
        CurriedLambda8(
            function,
            arg1,
            arg2,
            arg3,
            arg4,
            arg5,
            arg6,
            arg7,
            arg8,
        )
}
