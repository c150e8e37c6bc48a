/*
 * Holds 13 captured values, param1 through param13, of a curried Function22, and hands them on
 * unchanged as each new value arrives.
 */
package talvator.OSPPRE

import atak.core.aqp
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function22
import kotlin.jvm.internal.Lambda

/**
 * Lambda(1) gives this step an arity of one, matching the single value that each invoke takes.
 */
internal class Function22CurryLambda13 internal constructor(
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
  @JvmField internal val param13: Any?
) : Function1<Any?, Function1<*, *>>, Lambda<Function1<*, *>>(1) {
  /**
   * p14 goes after param13 in a new Function22CurryLambda14, and this step is left as it was.
   */
  @aqp
  override fun invoke(p14: Any?): Function1<*, *> = Function22CurryLambda14(function, param1, param2, param3,
      param4, param5, param6, param7, param8, param9, param10, param11, param12, param13, p14)
}
