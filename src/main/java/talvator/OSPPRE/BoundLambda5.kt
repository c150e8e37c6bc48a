/*
 * Holds five bound arguments. Its invoke returns BoundLambda6 typed only as Function1<Any?, Any?>,
 * so binding past the sixth argument needs a cast.
 */
package talvator.OSPPRE

internal class BoundLambda5(
  private val block: suspend (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> Any?,
  private val arg1: Any?,
  private val arg2: Any?,
  private val arg3: Any?,
  private val arg4: Any?,
  private val arg5: Any?
) : Function1<Any?, Function1<Any?, Any?>> {
  override fun invoke(p1: Any?): Function1<Any?, Any?> =
    BoundLambda6(block, arg1, arg2, arg3, arg4, arg5, p1)
}
