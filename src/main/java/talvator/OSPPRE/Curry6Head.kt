/*
 * Starts currying a Function6. With f and a held, invoke(b) yields Curry6Mid(f, a, b), then
 * Curry6Tail, and finally a suspending SuspendCurry6.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function6
import kotlin.jvm.internal.Lambda

internal class Curry6Head public constructor(public val function: Function6<Any?, Any?, Any?, Any?,
    Any?, Any?, Any?>, public val arg1: Any?) : Lambda<Function1<Any?, Any?>>(1),
    Function1<Any?, Function1<Any?, Any?>> {
  override fun invoke(arg2: Any?): Function1<Any?, Any?> = Curry6Mid(function, arg1, arg2)
}
