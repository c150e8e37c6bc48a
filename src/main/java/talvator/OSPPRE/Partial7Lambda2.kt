/*
 * Holds a seven-parameter block with two bound arguments. Its invoke binds p1 as the third and
 * returns a new Partial7Lambda3, leaving this instance unchanged.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function7
import kotlin.jvm.internal.Lambda

internal class Partial7Lambda2(
    private val block: Function7<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    private val arg1: Any?,
    private val arg2: Any?,
) : Lambda<Function1<Any?, Function1<Any?, Any?>>>(1),
  Function1<Any?, Function1<Any?, Function1<Any?, Any?>>> {
  public override fun invoke(p1: Any?): Function1<Any?, Function1<Any?, Any?>> =
      Partial7Lambda3(block, arg1, arg2, p1)
}
