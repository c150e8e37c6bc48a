/*
 * Holds nine of the block's seventeen arguments and passes them on with the tenth.
 */
package talvator.OSPPRE

internal class BoundLambda9(
  private val block: suspend (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> Any?,
  private val arg1: Any?,
  private val arg2: Any?,
  private val arg3: Any?,
  private val arg4: Any?,
  private val arg5: Any?,
  private val arg6: Any?,
  private val arg7: Any?,
  private val arg8: Any?,
  private val arg9: Any?
) : Function1<Any?, Function1<Any?, Any?>> {
  /**
   * From here the block needs eight more calls: six that each return a new holder up to
   * BoundLambda15, one that yields BoundSuspendLambda, and the final suspend call.
   */
  override fun invoke(p1: Any?): Function1<Any?, Any?> =
    BoundLambda10(block, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, p1)
}
