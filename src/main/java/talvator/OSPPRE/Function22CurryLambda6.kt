/*
 * Sixth stage of the curry chain for a 22-argument function, holding six fixed values; it runs
 * nothing itself and yields the seventh stage.
 */
package talvator.OSPPRE

import atak.core.aqp
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function22
import kotlin.jvm.internal.Lambda

/**
 * Lambda(1) declares arity one, matching invoke's single parameter, even though six values are
 * already captured.
 */
internal class Function22CurryLambda6 internal constructor(
  @JvmField internal val function: Function22<*, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *,
      *, *, *, *, *>,
  @JvmField internal val param1: Any?,
  @JvmField internal val param2: Any?,
  @JvmField internal val param3: Any?,
  @JvmField internal val param4: Any?,
  @JvmField internal val param5: Any?,
  @JvmField internal val param6: Any?
) : Function1<Any?, Function1<*, *>>, Lambda<Function1<*, *>>(1) {
  /**
   * p7 becomes param7 of Function22CurryLambda7; fifteen more calls remain before the function
   * runs, in Function22CurryLambda21.
   */
  @aqp
  override fun invoke(p7: Any?): Function1<*, *> = Function22CurryLambda7(function, param1, param2, param3,
      param4, param5, param6, p7)
}
