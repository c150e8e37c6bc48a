/*
 * Holds a Function5 and its first two arguments. invoke supplies the third and returns the final
 * suspending step.
 */
package talvator.OSPPRE

import kotlin.coroutines.Continuation
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function5
import kotlin.jvm.internal.Lambda

internal class Curry5Mid public constructor(public val function: Function5<Any?, Any?, Any?, Any?,
    Any?, Any?>, public val arg1: Any?, public val arg2: Any?) :
    Lambda<Function2<Any?, Continuation<Any?>, Any?>>(1), Function1<Any?,
    Function2<Any?, Continuation<Any?>, Any?>> {
  /**
   * Example: holding f, a and b, invoke(c) gives a SuspendCurry5 that calls f(a, b, c, d,
   * continuation) for each d it is invoked with.
   */
  override fun invoke(arg3: Any?): Function2<Any?, Continuation<Any?>, Any?> = SuspendCurry5(function,
      arg1, arg2, arg3, null)
}
