/*
 * Partially applies a Function4 whose last parameter receives a continuation. The first argument
 * is captured here and the second is supplied by invoke.
 */
package talvator.OSPPRE

import kotlin.coroutines.Continuation
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.Lambda

internal class Curry4Head public constructor(public val function: Function4<Any?, Any?, Any?, Any?,
    Any?>, public val arg1: Any?) : Lambda<Function2<Any?, Continuation<Any?>, Any?>>(1),
    Function1<Any?, Function2<Any?, Continuation<Any?>, Any?>> {
  /**
   * Each call returns a new SuspendCurry4 with a null completion, and this stage is left
   * unchanged.
   */
  override fun invoke(arg2: Any?): Function2<Any?, Continuation<Any?>, Any?> = SuspendCurry4(function,
      arg1, arg2, null)
}
