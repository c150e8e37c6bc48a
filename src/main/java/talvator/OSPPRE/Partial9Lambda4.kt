/*
 * Binds the fifth argument of a nine-parameter block and returns a new Partial9Lambda5. Arguments
 * keep their order, so arg1 here stays the block's first parameter.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function9
import kotlin.jvm.internal.Lambda

internal class Partial9Lambda4(
    private val block: Function9<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val arg4: Any?,
) : Lambda<Function1<Any?, Function1<Any?, Function2<Any?, Any?, Any?>>>>(1),
  Function1<Any?, Function1<Any?, Function1<Any?, Function2<Any?, Any?, Any?>>>> {
  public override fun invoke(p1: Any?): Function1<Any?, Function1<Any?, Function2<Any?, Any?, Any?>>> =
      Partial9Lambda5(block, arg1, arg2, arg3, arg4, p1)
}
