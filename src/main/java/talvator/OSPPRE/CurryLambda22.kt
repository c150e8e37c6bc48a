/*
 * Last stage of applying a 22-argument function one value at a time: it holds twenty-one fixed
 * values, and its invoke supplies the twenty-second and returns whatever the function returns,
 * null included.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function22
import kotlin.jvm.internal.Lambda

/**
 * Unlike the earlier stages, it extends Lambda<Any?> and returns a value rather than another
 * stage; an exception thrown by function passes out of invoke unchanged.
 */
internal class CurryLambda22 public constructor(public val function:
    Function22<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?,
    Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>, public val arg1: Any?, public val arg2: Any?, public val arg3: Any?, public val arg4: Any?, public val arg5: Any?, public val arg6: Any?, public val arg7: Any?, public val arg8: Any?, public val arg9: Any?, public val arg10: Any?, public val arg11: Any?, public val arg12: Any?, public val arg13: Any?, public val arg14: Any?, public val arg15: Any?, public val arg16: Any?, public val arg17: Any?, public val arg18: Any?, public val arg19: Any?, public val arg20: Any?, public val arg21: Any?) :
    Lambda<Any?>(1), Function1<Any?, Any?> {
  /**
   * arg22 is the last argument: function runs here with all twenty-two in their original order.
   */
  override fun invoke(arg22: Any?): Any? = function.invoke(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10, arg11, arg12, arg13, arg14, arg15, arg16, arg17, arg18, arg19, arg20, arg21, arg22)
}
