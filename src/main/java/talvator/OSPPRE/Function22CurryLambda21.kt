package talvator.OSPPRE

import atak.core.aqp
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function22
import kotlin.jvm.internal.Lambda

/**
 * Holds 21 captured values, param1 through param21, of a curried Function22.
 */
@Suppress("UNCHECKED_CAST")
internal class Function22CurryLambda21 internal constructor(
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
  @JvmField internal val param11: Any?,
  @JvmField internal val param12: Any?,
  @JvmField internal val param13: Any?,
  @JvmField internal val param14: Any?,
  @JvmField internal val param15: Any?,
  @JvmField internal val param16: Any?,
  @JvmField internal val param17: Any?,
  @JvmField internal val param18: Any?,
  @JvmField internal val param19: Any?,
  @JvmField internal val param20: Any?,
  @JvmField internal val param21: Any?
) : Function1<Any?, Any?>, Lambda<Any?>(1) {
  /**
   * p22 is the last value: the function runs with param1 to param21 and p22 in capture order.
   */
  @aqp
  override fun invoke(p22: Any?): Any? = (function as Function22<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>).invoke(
      param1, param2, param3, param4, param5, param6, param7, param8, param9, param10, param11, param12, param13, param14, param15, param16, param17, param18, param19, param20, param21, p22)
}
