package talvator.OSPPRE

import kotlin.jvm.functions.Function8
import kotlin.jvm.internal.Lambda

/**
 * Example: six held arguments plus receiver and continuation fill block's eight parameters. Arity
 * 2 given to Lambda counts the continuation. Block's result, including any suspension marker, is
 * returned unchanged.
 */
internal class SuspendPartial8Lambda6(
    private val block: Function8<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val arg4: Any?,
    private val arg5: Any?,
    private val arg6: Any?,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
  // Suspend function in its JVM form: the continuation comes last and is handed on to block,
  // which takes its own continuation as last argument.
  public override fun invoke(receiver: Any?, continuation: Any?): Any? = block.invoke(arg1, arg2,
      arg3, arg4, arg5, arg6, receiver, continuation)
}
