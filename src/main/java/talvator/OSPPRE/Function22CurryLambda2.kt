/*
 * Holds the function and its first two arguments as step two of a curried Function22.
 */
package talvator.OSPPRE

import atak.core.aqp
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function22
import kotlin.jvm.internal.Lambda

internal class Function22CurryLambda2 internal constructor(
  @JvmField internal val function: Function22<*, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *,
      *, *, *, *, *>,
  @JvmField internal val param1: Any?,
  @JvmField internal val param2: Any?
) : Function1<Any?, Function1<*, *>>, Lambda<Function1<*, *>>(1) {
  /**
   * p3 goes after param1 and param2, and each call returns a new step.
   */
  @aqp
  override fun invoke(p3: Any?): Function1<*, *> = Function22CurryLambda3(function, param1, param2, p3)
}
