/*
 * Final single-argument stage for an eight-parameter block: p1 becomes the sixth argument of a new
 * SuspendPartial8Lambda6.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function8
import kotlin.jvm.internal.Lambda

internal class Partial8Lambda5(
    private val block: Function8<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val arg4: Any?,
    private val arg5: Any?,
) : Lambda<Function2<Any?, Any?, Any?>>(1), Function1<Any?, Function2<Any?, Any?, Any?>> {
  /**
   * That stage calls block with these six arguments, then the receiver as seventh and the
   * continuation as eighth.
   */
  public override fun invoke(p1: Any?): Function2<Any?, Any?, Any?> = SuspendPartial8Lambda6(block,
      arg1, arg2, arg3, arg4, arg5, p1)
}
