/*
 * Binds the fifth argument of a ten-parameter block: with four arguments already bound, invoke
 * adds p1 as the fifth and passes everything to a new Partial10Lambda5.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function10
import kotlin.jvm.internal.Lambda

internal class Partial10Lambda4(
    private val block: Function10<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val arg4: Any?,
) : Lambda<Function1<Any?, Function1<Any?, Function1<Any?, Function2<Any?, Any?, Any?>>>>>(1),
  Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function2<Any?, Any?,
    Any?>>>>> {
  /**
   * The fields are read-only and each call builds a new object, so calling this twice yields two
   * independent stages.
   */
  public override fun invoke(p1: Any?): Function1<Any?, Function1<Any?, Function1<Any?,
      Function2<Any?, Any?, Any?>>>> = Partial10Lambda5(block, arg1, arg2, arg3, arg4, p1)
}
