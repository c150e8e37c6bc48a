/*
 * Third stage of the Function22 chain. It holds the function with two arguments and returns a new
 * stage on each call rather than changing itself.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function22
import kotlin.jvm.internal.Lambda

internal class CurryLambda3 public constructor(public val function:
    Function22<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?,
    Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>, public val arg1: Any?, public val arg2:
    Any?) : Lambda<Function1<Any?, Any?>>(1), Function1<Any?, Function1<Any?, Any?>> {
  override fun invoke(arg3: Any?): Function1<Any?, Any?> = CurryLambda4(function, arg1, arg2, arg3)
}
