/*
 * Holds a ten-parameter block with five bound arguments and binds a sixth on each call. It returns
 * a new Partial10Lambda6, which still needs two single arguments and then a final pair.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function10
import kotlin.jvm.internal.Lambda

internal class Partial10Lambda5(
    private val block: Function10<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val arg4: Any?,
    private val arg5: Any?,
) : Lambda<Function1<Any?, Function1<Any?, Function2<Any?, Any?, Any?>>>>(1),
  Function1<Any?, Function1<Any?, Function1<Any?, Function2<Any?, Any?,
    Any?>>>> {
  public override fun invoke(p1: Any?): Function1<Any?, Function1<Any?, Function2<Any?, Any?, Any?>>> =
      Partial10Lambda6(block, arg1, arg2, arg3, arg4, arg5,
      p1)
}
