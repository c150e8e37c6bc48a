/*
 * Curries an eight-parameter block one argument per call: this stage holds the first argument and
 * binds the second by building a new Partial8Lambda2.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function8
import kotlin.jvm.internal.Lambda

internal class Partial8Lambda1(
    private val block: Function8<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    private val arg1: Any?,
) : Lambda<Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function2<Any?, Any?, Any?>>>>>>(1),
  Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function2<Any?, Any?, Any?>>>>>> {
  /**
   * Five single calls from here reach SuspendPartial8Lambda6, which takes the last two arguments.
   */
  public override fun invoke(p1: Any?): Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?,
      Function2<Any?, Any?, Any?>>>>> = Partial8Lambda2(block, arg1, p1)
}
