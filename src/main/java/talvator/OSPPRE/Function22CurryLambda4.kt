/*
 * Holds the function and its first four arguments as a step of a curried Function22.
 */
package talvator.OSPPRE

import atak.core.aqp
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function22
import kotlin.jvm.internal.Lambda

internal class Function22CurryLambda4 internal constructor(
  @JvmField internal val function: Function22<*, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *,
      *, *, *, *, *>,
  @JvmField internal val param1: Any?,
  @JvmField internal val param2: Any?,
  @JvmField internal val param3: Any?,
  @JvmField internal val param4: Any?
) : Function1<Any?, Function1<*, *>>, Lambda<Function1<*, *>>(1) {
  /**
   * Each call builds a new Function22CurryLambda5 from param1 to param4 and then p5, so this step
   * can be called again with another p5.
   */
  @aqp
  override fun invoke(p5: Any?): Function1<*, *> = Function22CurryLambda5(function, param1, param2, param3,
      param4, p5)
}
