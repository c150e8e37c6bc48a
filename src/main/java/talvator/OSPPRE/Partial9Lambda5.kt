/*
 * Holds a nine-parameter block with five bound arguments. Its invoke binds the sixth in a new
 * Partial9Lambda6, whose own invoke binds the seventh and yields the two-argument suspend stage.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function9
import kotlin.jvm.internal.Lambda

internal class Partial9Lambda5(
    private val block: Function9<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val arg4: Any?,
    private val arg5: Any?,
) : Lambda<Function1<Any?, Function2<Any?, Any?, Any?>>>(1),
  Function1<Any?, Function1<Any?, Function2<Any?, Any?, Any?>>> {
  public override fun invoke(p1: Any?): Function1<Any?, Function2<Any?, Any?, Any?>> =
      Partial9Lambda6(block, arg1, arg2, arg3, arg4, arg5, p1)
}
