/*
 * Keeps the block with three bound arguments; each invoke passes them, in order, to a new
 * BoundLambda4 with the call's argument placed fourth.
 */
package talvator.OSPPRE

internal class BoundLambda3(
  private val block: suspend (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> Any?,
  private val arg1: Any?,
  private val arg2: Any?,
  private val arg3: Any?
) : Function1<Any?, Function1<Any?, Any?>> {
  override fun invoke(p1: Any?): Function1<Any?, Any?> =
    BoundLambda4(block, arg1, arg2, arg3, p1)
}
