/*
 * Third binding step for an eight-parameter block: with two arguments held, invoke adds p1 and
 * returns a new Partial8Lambda3, so this stage can be reused for other third arguments.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function8
import kotlin.jvm.internal.Lambda

internal class Partial8Lambda2(
    private val block: Function8<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    private val arg1: Any?,
    private val arg2: Any?,
) : Lambda<Function1<Any?, Function1<Any?, Function1<Any?, Function2<Any?, Any?, Any?>>>>>(1),
  Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function2<Any?, Any?, Any?>>>>> {
  public override fun invoke(p1: Any?): Function1<Any?, Function1<Any?, Function1<Any?,
      Function2<Any?, Any?, Any?>>>> = Partial8Lambda3(block, arg1, arg2, p1)
}
