/*
 * Seventh stage of a curried 22-argument function: seven values are held, the next call yields the
 * eighth stage, and the wrapped function is only called once the 22nd value arrives.
 */
package talvator.OSPPRE

import atak.core.aqp
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function22
import kotlin.jvm.internal.Lambda

internal class Function22CurryLambda7 internal constructor(
  @JvmField internal val function: Function22<*, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *,
      *, *, *, *, *>,
  @JvmField internal val param1: Any?,
  @JvmField internal val param2: Any?,
  @JvmField internal val param3: Any?,
  @JvmField internal val param4: Any?,
  @JvmField internal val param5: Any?,
  @JvmField internal val param6: Any?,
  @JvmField internal val param7: Any?
) : Function1<Any?, Function1<*, *>>, Lambda<Function1<*, *>>(1) {
  /**
   * Null is a valid argument here. Values are stored and forwarded untouched, with no checks or
   * casts.
   */
  @aqp
  override fun invoke(p8: Any?): Function1<*, *> = Function22CurryLambda8(function, param1, param2, param3,
      param4, param5, param6, param7, p8)
}
