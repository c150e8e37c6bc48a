/*
 * Sixth stage of the Function22 chain. Five arguments are held and the sixth arrives through
 * invoke.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function22
import kotlin.jvm.internal.Lambda

internal class CurryLambda6 public constructor(public val function:
    Function22<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?,
    Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>, public val arg1: Any?, public val arg2:
    Any?, public val arg3: Any?, public val arg4: Any?, public val arg5: Any?) :
    Lambda<Function1<Any?, Any?>>(1), Function1<Any?, Function1<Any?, Any?>> {
  /**
   * invoke does not change this stage, so one partial application can branch into several
   * CurryLambda7 values.
   */
  override fun invoke(arg6: Any?): Function1<Any?, Any?> = CurryLambda7(function, arg1, arg2, arg3,
      arg4, arg5, arg6)
}
