/*
 * Captures a Function5 and its first argument. invoke adds the second and hands both to Curry5Mid,
 * which waits for the third.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function5
import kotlin.jvm.internal.Lambda

internal class Curry5Head public constructor(public val function: Function5<Any?, Any?, Any?, Any?,
    Any?, Any?>, public val arg1: Any?) : Lambda<Function1<Any?, Any?>>(1),
    Function1<Any?, Function1<Any?, Any?>> {
  override fun invoke(arg2: Any?): Function1<Any?, Any?> = Curry5Mid(function, arg1, arg2)
}
