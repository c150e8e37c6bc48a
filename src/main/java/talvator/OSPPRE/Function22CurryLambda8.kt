/*
 * Eighth stage in currying a 22-argument function: eight values are held, and each invoke builds
 * the ninth stage from them, keeping the function and the argument order unchanged.
 */
package talvator.OSPPRE

import atak.core.aqp
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function22
import kotlin.jvm.internal.Lambda

/**
 * A chain started at this stage needs fourteen more single-argument calls, p9 through p22, before
 * the function's result comes back.
 */
internal class Function22CurryLambda8 internal constructor(
  @JvmField internal val function: Function22<*, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *,
      *, *, *, *, *>,
  @JvmField internal val param1: Any?,
  @JvmField internal val param2: Any?,
  @JvmField internal val param3: Any?,
  @JvmField internal val param4: Any?,
  @JvmField internal val param5: Any?,
  @JvmField internal val param6: Any?,
  @JvmField internal val param7: Any?,
  @JvmField internal val param8: Any?
) : Function1<Any?, Function1<*, *>>, Lambda<Function1<*, *>>(1) {
  /**
   * Nothing calls function here. This stage only forwards its eight stored values plus p9 to the
   * next stage.
   */
  @aqp
  override fun invoke(p9: Any?): Function1<*, *> = Function22CurryLambda9(function, param1, param2, param3,
      param4, param5, param6, param7, param8, p9)
}
