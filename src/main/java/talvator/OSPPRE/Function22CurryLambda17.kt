package talvator.OSPPRE

import atak.core.aqp
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function22
import kotlin.jvm.internal.Lambda

/**
 * Holds 17 captured values, param1 through param17, of a curried Function22.
 */
internal class Function22CurryLambda17 internal constructor(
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
  @JvmField internal val param17: Any?
) : Function1<Any?, Function1<*, *>>, Lambda<Function1<*, *>>(1) {
  /**
   * p18 joins the 17 held values; the function and all of them go to Function22CurryLambda18
   * in capture order.
   */
  @aqp
  override fun invoke(p18: Any?): Function1<*, *> = Function22CurryLambda18(function,
      param1, param2, param3, param4, param5, param6, param7, param8, param9, param10, param11, param12, param13, param14, param15, param16, param17, p18)
}
