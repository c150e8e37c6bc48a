/*
 * Eighth stage of the Function22 chain, with seven arguments held. Like each stage shown, it
 * declares arity 1 through Lambda.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function22
import kotlin.jvm.internal.Lambda

internal class CurryLambda8 public constructor(public val function:
    Function22<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?,
    Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>, public val arg1: Any?, public val arg2:
    Any?, public val arg3: Any?, public val arg4: Any?, public val arg5: Any?, public val arg6: Any?,
    public val arg7: Any?) : Lambda<Function1<Any?, Any?>>(1), Function1<Any?, Function1<Any?, Any?>> {
  /**
   * Passes the function and all eight values, in parameter order, to CurryLambda9.
   */
  override fun invoke(arg8: Any?): Function1<Any?, Any?> = CurryLambda9(function, arg1, arg2, arg3,
      arg4, arg5, arg6, arg7, arg8)
}
