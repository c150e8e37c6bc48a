package talvator.OSPPRE

import kotlin.jvm.functions.Function10
import kotlin.jvm.internal.Lambda

/**
 * Example: eight held arguments plus receiver and continuation make block's ten. The arity 2
 * passed to Lambda includes the continuation. Block's result, suspension marker included, is
 * returned unchanged.
 */
internal class SuspendPartial10Lambda8(
    private val block: Function10<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val arg4: Any?,
    private val arg5: Any?,
    private val arg6: Any?,
    private val arg7: Any?,
    private val arg8: Any?,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
  // Suspend function in its JVM form: the continuation comes last and is handed on to block,
  // which takes its own continuation as last argument.
  public override fun invoke(receiver: Any?, continuation: Any?): Any? = block.invoke(arg1, arg2,
      arg3, arg4, arg5, arg6, arg7, arg8, receiver, continuation)
}
