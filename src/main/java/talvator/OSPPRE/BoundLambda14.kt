/*
 * Keeps fourteen arguments next to the block, building BoundLambda15 when the fifteenth arrives.
 */
package talvator.OSPPRE

internal class BoundLambda14(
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
  private val arg14: Any?
) : Function1<Any?, Function1<Any?, Any?>> {
  /**
   * Example: after fifteen values two steps remain, one plain call for value sixteen and one
   * suspend call for value seventeen, and only that last call runs the block.
   */
  override fun invoke(p1: Any?): Function1<Any?, Any?> =
    BoundLambda15(block, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10, arg11, arg12, arg13, arg14, p1)
}
