/*
 * Holds the function and its first argument as step one of a curried Function22.
 */
package talvator.OSPPRE

import atak.core.aqp
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function22
import kotlin.jvm.internal.Lambda

internal class Function22CurryLambda1 internal constructor(
  @JvmField internal val function: Function22<*, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *,
      *, *, *, *, *>,
  @JvmField internal val param1: Any?
) : Function1<Any?, Function1<*, *>>, Lambda<Function1<*, *>>(1) {
  /**
   * Never changes this step: p2 goes with param1 into a new Function22CurryLambda2.
   */
  @aqp
  override fun invoke(p2: Any?): Function1<*, *> = Function22CurryLambda2(function, param1, p2)
}
