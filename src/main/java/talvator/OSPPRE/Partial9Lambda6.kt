/*
 * Last single-argument stage for a nine-parameter block: p1 becomes the seventh argument of a new
 * SuspendPartial9Lambda7.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function9
import kotlin.jvm.internal.Lambda

internal class Partial9Lambda6(
    private val block: Function9<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val arg4: Any?,
    private val arg5: Any?,
    private val arg6: Any?,
) : Lambda<Function2<Any?, Any?, Any?>>(1), Function1<Any?, Function2<Any?, Any?, Any?>> {
  /**
   * That stage calls block with these seven arguments, the receiver as eighth and the continuation
   * as ninth.
   */
  public override fun invoke(p1: Any?): Function2<Any?, Any?, Any?> = SuspendPartial9Lambda7(block,
      arg1, arg2, arg3, arg4, arg5, arg6, p1)
}
