/*
 * Starts currying a seven-parameter block: holding one bound argument, invoke binds a second and
 * returns a new Partial7Lambda2.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function7
import kotlin.jvm.internal.Lambda

internal class Partial7Lambda1(
    private val block: Function7<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    private val arg1: Any?,
) : Lambda<Function1<Any?, Function1<Any?, Function1<Any?, Any?>>>>(1),
  Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Any?>>>> {
  /**
   * Two more single calls, through Partial7Lambda3, reach Curry7Tail.
   */
  public override fun invoke(p1: Any?): Function1<Any?, Function1<Any?, Function1<Any?, Any?>>> =
      Partial7Lambda2(block, arg1, p1)
}
