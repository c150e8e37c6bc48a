/*
 * Stage with eighteen fixed values of a 22-argument function; invoke takes the nineteenth and
 * returns CurryLambda20, and four calls in all, arg19 through arg22, are needed before
 * CurryLambda22 calls the function.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function22
import kotlin.jvm.internal.Lambda

/**
 * Lambda(1) reports arity 1, matching invoke's single value; each invoke builds a fresh
 * CurryLambda20 without changing this stage, so one stage can feed several calls with different
 * arg19 values.
 */
internal class CurryLambda19 public constructor(public val function:
    Function22<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?,
    Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>, public val arg1: Any?, public val arg2: Any?, public val arg3: Any?, public val arg4: Any?, public val arg5: Any?, public val arg6: Any?, public val arg7: Any?, public val arg8: Any?, public val arg9: Any?, public val arg10: Any?, public val arg11: Any?, public val arg12: Any?, public val arg13: Any?, public val arg14: Any?, public val arg15: Any?, public val arg16: Any?, public val arg17: Any?, public val arg18: Any?) :
    Lambda<Function1<Any?, Any?>>(1), Function1<Any?, Function1<Any?, Any?>> {
  /**
   * After arg19, 3 of the twenty-two arguments remain. CurryLambda20 receives all 19 in
   * their original order.
   */
  override fun invoke(arg19: Any?): Function1<Any?, Any?> = CurryLambda20(function, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10, arg11, arg12, arg13, arg14, arg15, arg16, arg17, arg18, arg19)
}
