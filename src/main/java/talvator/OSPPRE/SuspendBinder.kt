/*
 * Ends a chain of one-argument steps over a suspending function held as a FunctionN. It stores
 * twenty-one arguments, and its suspending invoke adds the twenty-second and the caller's
 * continuation, so FunctionN.invoke receives twenty-three values. SuspendBinderFactory creates
 * these objects in the step before.
 */
package talvator.OSPPRE

import atak.core.aqq
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.functions.FunctionN

/**
 * invoke returns whatever the wrapped call returns. A plain value resumes the caller at once,
 * while COROUTINE_SUSPENDED suspends it until the continuation, which is handed over without
 * interception, is resumed.
 */
internal class SuspendBinder internal constructor(
  @JvmField internal val function: FunctionN<*>,
  @JvmField internal val arg1: Any?,
  @JvmField internal val arg2: Any?,
  @JvmField internal val arg3: Any?,
  @JvmField internal val arg4: Any?,
  @JvmField internal val arg5: Any?,
  @JvmField internal val arg6: Any?,
  @JvmField internal val arg7: Any?,
  @JvmField internal val arg8: Any?,
  @JvmField internal val arg9: Any?,
  @JvmField internal val arg10: Any?,
  @JvmField internal val arg11: Any?,
  @JvmField internal val arg12: Any?,
  @JvmField internal val arg13: Any?,
  @JvmField internal val arg14: Any?,
  @JvmField internal val arg15: Any?,
  @JvmField internal val arg16: Any?,
  @JvmField internal val arg17: Any?,
  @JvmField internal val arg18: Any?,
  @JvmField internal val arg19: Any?,
  @JvmField internal val arg20: Any?,
  @JvmField internal val arg21: Any?
) : suspend (Any?) -> Any? {
  // The wrapped suspending function takes its continuation as the last argument.
  @aqq
  override suspend fun invoke(p22: Any?): Any? = suspendCoroutineUninterceptedOrReturn { continuation ->
    function.invoke(
        arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10,
        arg11, arg12, arg13, arg14, arg15, arg16, arg17, arg18, arg19, arg20,
        arg21, p22, continuation)
  }
}
