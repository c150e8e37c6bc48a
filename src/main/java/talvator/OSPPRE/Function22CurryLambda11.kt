/*
 * Holds the twenty-two-argument function and its first eleven values; invoking it with the twelfth
 * builds a Function22CurryLambda12 carrying all twelve.
 */
package talvator.OSPPRE

import atak.core.aqp
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function22
import kotlin.jvm.internal.Lambda

internal class Function22CurryLambda11 internal constructor(
  @JvmField internal val function: Function22<*, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *,
      *, *, *, *, *>,
  @JvmField internal val param1: Any?,
  @JvmField internal val param2: Any?,
  @JvmField internal val param3: Any?,
  @JvmField internal val param4: Any?,
  @JvmField internal val param5: Any?,
  @JvmField internal val param6: Any?,
  @JvmField internal val param7: Any?,
  @JvmField internal val param8: Any?,
  @JvmField internal val param9: Any?,
  @JvmField internal val param10: Any?,
  @JvmField internal val param11: Any?
) : Function1<Any?, Function1<*, *>>, Lambda<Function1<*, *>>(1) {
  /**
   * Returns a fresh stage instead of storing p12 here, so the same stage can be invoked again with
   * a different twelfth value without changing the first result.
   */
  @aqp
  override fun invoke(p12: Any?): Function1<*, *> = Function22CurryLambda12(function, param1, param2, param3,
      param4, param5, param6, param7, param8, param9, param10, param11, p12)
}
