/*
 * Eight arguments are held here, and invoke forwards them with the ninth to BoundLambda9. Nine
 * more single-argument calls, the last a suspend call, remain before the block runs with seventeen
 * values.
 */
package talvator.OSPPRE

internal class BoundLambda8(
  private val block: suspend (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> Any?,
  private val arg1: Any?,
  private val arg2: Any?,
  private val arg3: Any?,
  private val arg4: Any?,
  private val arg5: Any?,
  private val arg6: Any?,
  private val arg7: Any?,
  private val arg8: Any?
) : Function1<Any?, Function1<Any?, Any?>> {
  override fun invoke(p1: Any?): Function1<Any?, Any?> =
    BoundLambda9(block, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, p1)
}
