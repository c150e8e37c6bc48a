/*
 * Middle stage of the Function6 chain. Holding f, a and b, invoke(c) returns a Curry6Tail, which
 * still needs the fourth argument before the suspending step.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function6
import kotlin.jvm.internal.Lambda

internal class Curry6Mid public constructor(public val function: Function6<Any?, Any?, Any?, Any?,
    Any?, Any?, Any?>, public val arg1: Any?, public val arg2: Any?) :
    Lambda<Function1<Any?, Any?>>(1), Function1<Any?, Function1<Any?, Any?>> {
  override fun invoke(arg3: Any?): Function1<Any?, Any?> = Curry6Tail(function, arg1, arg2, arg3)
}
