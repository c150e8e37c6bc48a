/*
 * Third stage of currying a 22-argument function: three values are held, and each call adds one
 * and passes them on to the next stage.
 */
package talvator.OSPPRE

import atak.core.aqp
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function22
import kotlin.jvm.internal.Lambda

internal class Function22CurryLambda3 internal constructor(
  @JvmField internal val function: Function22<*, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *,
      *, *, *, *, *>,
  @JvmField internal val param1: Any?,
  @JvmField internal val param2: Any?,
  @JvmField internal val param3: Any?
) : Function1<Any?, Function1<*, *>>, Lambda<Function1<*, *>>(1) {
  /**
   * Returns Function22CurryLambda4 with p4 as its fourth value.
   */
  @aqp
  override fun invoke(p4: Any?): Function1<*, *> = Function22CurryLambda4(function, param1, param2, param3, p4)
}
