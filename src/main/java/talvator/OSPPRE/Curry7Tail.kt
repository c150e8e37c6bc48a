/*
 * Holds a Function7 and four of its arguments. invoke fixes the fifth, leaving a suspending
 * function of one value.
 */
package talvator.OSPPRE

import kotlin.coroutines.Continuation
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function7
import kotlin.jvm.internal.Lambda

internal class Curry7Tail public constructor(public val function: Function7<Any?, Any?, Any?, Any?,
    Any?, Any?, Any?, Any?>, public val arg1: Any?, public val arg2: Any?, public val arg3: Any?,
    public val arg4: Any?) : Lambda<Function2<Any?, Continuation<Any?>, Any?>>(1),
    Function1<Any?, Function2<Any?, Continuation<Any?>, Any?>> {
  /**
   * For a function holding a to d, invoke(e) gives a result that calls function(a, b, c, d, e, x,
   * continuation) when invoked with x.
   */
  override fun invoke(arg5: Any?): Function2<Any?, Continuation<Any?>, Any?> =
      SuspendCurry7(function, arg1, arg2, arg3, arg4, arg5, null)
}
