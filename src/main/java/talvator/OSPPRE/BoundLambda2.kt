/*
 * Second link of the binding chain: keeps the block with two arguments and returns a BoundLambda3
 * when given a third.
 */
package talvator.OSPPRE

internal class BoundLambda2(
  private val block: suspend (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> Any?,
  private val arg1: Any?,
  private val arg2: Any?
) : Function1<Any?, Function1<Any?, Any?>> {
  override fun invoke(p1: Any?): Function1<Any?, Any?> =
    BoundLambda3(block, arg1, arg2, p1)
}
