/*
 * Fifth curry stage for a Function22, with four arguments held.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function22
import kotlin.jvm.internal.Lambda

internal class CurryLambda5 public constructor(public val function:
    Function22<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?,
    Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>, public val arg1: Any?, public val arg2:
    Any?, public val arg3: Any?, public val arg4: Any?) : Lambda<Function1<Any?, Any?>>(1),
    Function1<Any?, Function1<Any?, Any?>> {
  /**
   * Appends arg5 after arg1 to arg4 and keeps their order, so the positions match the Function22
   * parameters.
   */
  override fun invoke(arg5: Any?): Function1<Any?, Any?> = CurryLambda6(function, arg1, arg2, arg3,
      arg4, arg5)
}
