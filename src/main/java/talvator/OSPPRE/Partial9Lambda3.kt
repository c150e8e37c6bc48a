/*
 * Fourth binding step for a nine-parameter block: invoke adds p1 to the three held arguments in a
 * new Partial9Lambda4, after which three single arguments remain before the pair stage.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function9
import kotlin.jvm.internal.Lambda

internal class Partial9Lambda3(
    private val block: Function9<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
) : Lambda<Function1<Any?, Function1<Any?, Function1<Any?, Function2<Any?, Any?, Any?>>>>>(1),
  Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function2<Any?, Any?, Any?>>>>> {
  public override fun invoke(p1: Any?): Function1<Any?, Function1<Any?, Function1<Any?,
      Function2<Any?, Any?, Any?>>>> = Partial9Lambda4(block, arg1, arg2, arg3, p1)
}
