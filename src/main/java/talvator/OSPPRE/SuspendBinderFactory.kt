/*
 * Holds a FunctionN and twenty arguments for it. Each invoke with a twenty-first value returns a
 * new SuspendBinder, which then takes the last argument inside a coroutine.
 */
package talvator.OSPPRE

import atak.core.aqp
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.FunctionN
import kotlin.jvm.internal.Lambda

/**
 * As a Lambda of arity 1, it can be called through the plain Function1 interface from
 * non-suspending code, unlike the suspend function it returns.
 */
internal class SuspendBinderFactory constructor(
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
  @JvmField internal val arg20: Any?
) : Function1<Any?, suspend (Any?) -> Any?>, Lambda<suspend (Any?) -> Any?>(1) {
  /**
   * For example, after factory(x), calling the result with y in a coroutine runs
   * function(arg1..arg20, x, y, continuation).
   */
  @aqp
  override fun invoke(p21: Any?): suspend (Any?) -> Any? = SuspendBinder(function, arg1, arg2,
      arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10, arg11, arg12, arg13, arg14, arg15, arg16,
      arg17, arg18, arg19, arg20, p21)
}
