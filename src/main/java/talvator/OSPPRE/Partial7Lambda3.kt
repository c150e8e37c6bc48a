/*
 * Binds the fourth argument of a seven-parameter block and hands the block, with all four bound
 * arguments, to Curry7Tail, which is returned as a one-argument function.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function7
import kotlin.jvm.internal.Lambda

internal class Partial7Lambda3(
    private val block: Function7<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
) : Lambda<Function1<Any?, Any?>>(1), Function1<Any?, Function1<Any?, Any?>> {
  public override fun invoke(p1: Any?): Function1<Any?, Any?> = Curry7Tail(block, arg1, arg2, arg3, p1)
}
