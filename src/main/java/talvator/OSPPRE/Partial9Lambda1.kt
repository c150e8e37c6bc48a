/*
 * Curries a nine-parameter block one argument per call. This stage holds the first argument, and
 * invoke binds the second in a new Partial9Lambda2. Five more such calls end at
 * SuspendPartial9Lambda7, which supplies the receiver and continuation as the last two arguments.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function9
import kotlin.jvm.internal.Lambda

internal class Partial9Lambda1(
    private val block: Function9<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    private val arg1: Any?,
) : Lambda<Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?,
    Function2<Any?, Any?, Any?>>>>>>>(1), Function1<Any?,
    Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function2<Any?, Any?, Any?>>>>>>> {
  public override fun invoke(p1: Any?): Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?,
      Function1<Any?, Function2<Any?, Any?, Any?>>>>>> = Partial9Lambda2(block, arg1, p1)
}
