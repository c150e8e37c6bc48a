/*
 * Holds a Function22 with six fixed arguments and moves the chain one step forward per call.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function22
import kotlin.jvm.internal.Lambda

internal class CurryLambda7 public constructor(public val function:
    Function22<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?,
    Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>, public val arg1: Any?, public val arg2:
    Any?, public val arg3: Any?, public val arg4: Any?, public val arg5: Any?, public val arg6: Any?)
    : Lambda<Function1<Any?, Any?>>(1), Function1<Any?, Function1<Any?, Any?>> {
  /**
   * With a to f held, invoke(g) returns CurryLambda8(function, a, b, c, d, e, f, g).
   */
  override fun invoke(arg7: Any?): Function1<Any?, Any?> = CurryLambda8(function, arg1, arg2, arg3,
      arg4, arg5, arg6, arg7)
}
