/*
 * Stores four arguments beside the block, which is not run here; invoke appends a fifth argument
 * in a new BoundLambda5.
 */
package talvator.OSPPRE

internal class BoundLambda4(
  private val block: suspend (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> Any?,
  private val arg1: Any?,
  private val arg2: Any?,
  private val arg3: Any?,
  private val arg4: Any?
) : Function1<Any?, Function1<Any?, Any?>> {
  override fun invoke(p1: Any?): Function1<Any?, Any?> =
    BoundLambda5(block, arg1, arg2, arg3, arg4, p1)
}
