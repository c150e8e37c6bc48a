package talvator.OSPPRE

// Start of a curried chain: each step binds one more argument for the block.
internal class BoundLambda1(
  private val block: suspend (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> Any?,
  private val arg1: Any?
) : Function1<Any?, Function1<Any?, Any?>> {
  /**
   * Returns a fresh step on each call, so one partial chain can branch many times.
   */
  override fun invoke(p1: Any?): Function1<Any?, Any?> =
    BoundLambda2(block, arg1, p1)
}
