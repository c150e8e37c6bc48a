/*
 * Keeps seven bound arguments and builds BoundLambda8 from them plus the new one. Nothing checks
 * the values; nulls pass through untouched until the block finally receives them.
 */
package talvator.OSPPRE

internal class BoundLambda7(
  private val block: suspend (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> Any?,
  private val arg1: Any?,
  private val arg2: Any?,
  private val arg3: Any?,
  private val arg4: Any?,
  private val arg5: Any?,
  private val arg6: Any?,
  private val arg7: Any?
) : Function1<Any?, Function1<Any?, Any?>> {
  override fun invoke(p1: Any?): Function1<Any?, Any?> =
    BoundLambda8(block, arg1, arg2, arg3, arg4, arg5, arg6, arg7, p1)
}
