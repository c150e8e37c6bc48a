/*
 * Binds the seventh argument of a ten-parameter block: invoke passes the block and the six held
 * arguments, together with p1, into a new Partial10Lambda7.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function10
import kotlin.jvm.internal.Lambda

internal class Partial10Lambda6(
    private val block: Function10<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val arg4: Any?,
    private val arg5: Any?,
    private val arg6: Any?,
) : Lambda<Function1<Any?, Function2<Any?, Any?, Any?>>>(1),
  Function1<Any?, Function1<Any?, Function2<Any?, Any?, Any?>>> {
  /**
   * After this stage, one more single-argument step comes before the two-argument stage that calls
   * block.
   */
  public override fun invoke(p1: Any?): Function1<Any?, Function2<Any?, Any?, Any?>> =
      Partial10Lambda7(block, arg1, arg2, arg3, arg4, arg5,
      arg6, p1)
}
