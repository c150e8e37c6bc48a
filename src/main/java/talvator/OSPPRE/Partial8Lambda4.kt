/*
 * Binds the fifth argument of an eight-parameter block and returns a new Partial8Lambda5, which
 * binds the sixth and then yields the stage that takes the receiver and continuation.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function8
import kotlin.jvm.internal.Lambda

internal class Partial8Lambda4(
    private val block: Function8<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val arg4: Any?,
) : Lambda<Function1<Any?, Function2<Any?, Any?, Any?>>>(1),
  Function1<Any?, Function1<Any?, Function2<Any?, Any?, Any?>>> {
  public override fun invoke(p1: Any?): Function1<Any?, Function2<Any?, Any?, Any?>> =
      Partial8Lambda5(block, arg1, arg2, arg3, arg4, p1)
}
