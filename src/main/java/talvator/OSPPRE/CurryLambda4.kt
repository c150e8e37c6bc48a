/*
 * Holds a Function22 plus its first three arguments. On a stage holding a, b and c, invoke(d)
 * builds a CurryLambda5 holding a, b, c and d.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function22
import kotlin.jvm.internal.Lambda

internal class CurryLambda4 public constructor(public val function:
    Function22<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?,
    Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>, public val arg1: Any?, public val arg2:
    Any?, public val arg3: Any?) : Lambda<Function1<Any?, Any?>>(1),
    Function1<Any?, Function1<Any?, Any?>> {
  override fun invoke(arg4: Any?): Function1<Any?, Any?> = CurryLambda5(function, arg1, arg2, arg3,
      arg4)
}
