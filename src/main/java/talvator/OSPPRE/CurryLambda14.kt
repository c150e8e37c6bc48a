/*
 * Thirteen arguments of a 22-argument function are held; invoke takes the fourteenth and builds
 * CurryLambda15, so 9 calls from here, arg14 to arg22, are needed before the function runs in
 * CurryLambda22.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function22
import kotlin.jvm.internal.Lambda

/**
 * Each invoke makes a new object rather than changing this one, so a stage may be reused with
 * several arg14 values.
 */
internal class CurryLambda14 public constructor(public val function:
    Function22<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?,
    Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>, public val arg1: Any?, public val arg2: Any?, public val arg3: Any?, public val arg4: Any?, public val arg5: Any?, public val arg6: Any?, public val arg7: Any?, public val arg8: Any?, public val arg9: Any?, public val arg10: Any?, public val arg11: Any?, public val arg12: Any?, public val arg13: Any?) :
    Lambda<Function1<Any?, Any?>>(1), Function1<Any?, Function1<Any?, Any?>> {
  /**
   * After arg14, 8 of the twenty-two arguments remain. CurryLambda15 receives all 14 in
   * their original order.
   */
  override fun invoke(arg14: Any?): Function1<Any?, Any?> = CurryLambda15(function, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10, arg11, arg12, arg13, arg14)
}
