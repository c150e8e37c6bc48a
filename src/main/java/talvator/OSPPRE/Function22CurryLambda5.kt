/*
 * Holds the function and its first five arguments as a step of a curried Function22, with the
 * values kept in capture order.
 */
package talvator.OSPPRE

import atak.core.aqp
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function22
import kotlin.jvm.internal.Lambda

internal class Function22CurryLambda5 internal constructor(
  @JvmField internal val function: Function22<*, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *,
      *, *, *, *, *>,
  @JvmField internal val param1: Any?,
  @JvmField internal val param2: Any?,
  @JvmField internal val param3: Any?,
  @JvmField internal val param4: Any?,
  @JvmField internal val param5: Any?
) : Function1<Any?, Function1<*, *>>, Lambda<Function1<*, *>>(1) {
  /**
   * p6 becomes the sixth value of a new Function22CurryLambda6, and a null is passed along like
   * any other value.
   */
  @aqp
  override fun invoke(p6: Any?): Function1<*, *> = Function22CurryLambda6(function, param1, param2, param3,
      param4, param5, p6)
}
