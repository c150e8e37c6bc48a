/*
 * Curries a ten-parameter block one argument at a time. This stage holds the block and the first
 * three bound arguments. Its invoke binds a fourth by building a new Partial10Lambda4, so this
 * stage stays unchanged and can be reused.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function10
import kotlin.jvm.internal.Lambda

internal class Partial10Lambda3(
    private val block: Function10<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
) : Lambda<Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?,
    Function2<Any?, Any?, Any?>>>>>>(1), Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?,
    Function2<Any?, Any?, Any?>>>>>> {
  public override fun invoke(p1: Any?): Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?,
      Function2<Any?, Any?, Any?>>>>> = Partial10Lambda4(block, arg1, arg2, arg3, p1)
}
