package talvator.OSPPRE

// Last step of the chain: calls the block with all bound arguments followed by its own argument.
internal class BoundSuspendLambda(
  private val block: suspend (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> Any?,
  private val arg1: Any?,
  private val arg2: Any?,
  private val arg3: Any?,
  private val arg4: Any?,
  private val arg5: Any?,
  private val arg6: Any?,
  private val arg7: Any?,
  private val arg8: Any?,
  private val arg9: Any?,
  private val arg10: Any?,
  private val arg11: Any?,
  private val arg12: Any?,
  private val arg13: Any?,
  private val arg14: Any?,
  private val arg15: Any?,
  private val arg16: Any?
) : suspend (Any?) -> Any? {
  /**
   * The block receives exactly seventeen arguments: the sixteen bound values in order, then
   * receiver last. Its result or exception reaches the caller unchanged.
   */
  override suspend fun invoke(receiver: Any?): Any? =
    block(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10, arg11, arg12, arg13, arg14, arg15, arg16, receiver)
}
