/*
 * Holds a nine-parameter block with two bound arguments and binds the third on each invoke,
 * returning a new Partial9Lambda3. Because the fields are read-only, one stage can branch into
 * several partial applications.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function9
import kotlin.jvm.internal.Lambda

internal class Partial9Lambda2(
    private val block: Function9<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    private val arg1: Any?,
    private val arg2: Any?,
) : Lambda<Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function2<Any?, Any?, Any?>>>>>>(1),
  Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function2<Any?, Any?, Any?>>>>>> {
  public override fun invoke(p1: Any?): Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?,
      Function2<Any?, Any?, Any?>>>>> = Partial9Lambda3(block, arg1, arg2, p1)
}
