/*
 * Holds the twenty-two-argument function with its first fourteen values. Invoking it with the
 * fifteenth hands the function and all fifteen values, in order, to a new BoundLambda16 object,
 * and this stage stays unchanged.
 */
package talvator.OSPPRE

import atak.core.aqp
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function22
import kotlin.jvm.internal.Lambda

/**
 * The function field is star-projected and every held value is Any?, so the compiler checks no
 * value against its parameter type. After p15, seven values remain, p16 to p22.
 */
internal class Function22CurryLambda14 internal constructor(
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
  @JvmField internal val param14: Any?
) : Function1<Any?, Function1<*, *>>, Lambda<Function1<*, *>>(1) {
  /**
   * The next stage is BoundLambda16, which takes fifteen captured values: the fourteen held here
   * plus p15. Its constructor order must match this call exactly.
   */
  @aqp
  override fun invoke(p15: Any?): Function1<*, *> = BoundLambda16(function, param1, param2, param3,
      param4, param5, param6, param7, param8, param9, param10, param11, param12, param13, param14,
      p15)
}
