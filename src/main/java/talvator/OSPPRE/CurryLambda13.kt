/*
 * Fixes twelve arguments of a 22-argument function and accepts the thirteenth, returning the next
 * stage; the function runs only in CurryLambda22, after 10 calls starting here.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function22
import kotlin.jvm.internal.Lambda

/**
 * A null value is stored and passed on like any other, since every argument is Any?, and the
 * stage's vals stay unchanged after invoke.
 */
internal class CurryLambda13 public constructor(public val function:
    Function22<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?,
    Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>, public val arg1: Any?, public val arg2: Any?, public val arg3: Any?, public val arg4: Any?, public val arg5: Any?, public val arg6: Any?, public val arg7: Any?, public val arg8: Any?, public val arg9: Any?, public val arg10: Any?, public val arg11: Any?, public val arg12: Any?) :
    Lambda<Function1<Any?, Any?>>(1), Function1<Any?, Function1<Any?, Any?>> {
  /**
   * After arg13, 9 of the twenty-two arguments remain. CurryLambda14 receives all 13 in
   * their original order.
   */
  override fun invoke(arg13: Any?): Function1<Any?, Any?> = CurryLambda14(function, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10, arg11, arg12, arg13)
}
