/*
 * Last plain stage of the Function6 chain, holding the first three arguments.
 */
package talvator.OSPPRE

import kotlin.coroutines.Continuation
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function6
import kotlin.jvm.internal.Lambda

internal class Curry6Tail public constructor(public val function: Function6<Any?, Any?, Any?, Any?,
    Any?, Any?, Any?>, public val arg1: Any?, public val arg2: Any?, public val arg3: Any?) :
    Lambda<Function2<Any?, Continuation<Any?>, Any?>>(1),
    Function1<Any?, Function2<Any?, Continuation<Any?>, Any?>> {
  /**
   * Adds the fourth argument. The returned SuspendCurry6 takes the fifth argument plus a
   * continuation, and that continuation becomes the function's sixth parameter.
   */
  override fun invoke(arg4: Any?): Function2<Any?, Continuation<Any?>, Any?> = SuspendCurry6(function,
      arg1, arg2, arg3, arg4, null)
}
