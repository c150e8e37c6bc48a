/*
 * Carries six arguments; a call with a seventh creates BoundLambda7 and leaves this instance
 * unchanged, since every field is read-only, so one prefix can branch into several chains.
 */
package talvator.OSPPRE

internal class BoundLambda6(
  private val block: suspend (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> Any?,
  private val arg1: Any?,
  private val arg2: Any?,
  private val arg3: Any?,
  private val arg4: Any?,
  private val arg5: Any?,
  private val arg6: Any?
) : Function1<Any?, Function1<Any?, Any?>> {
  override fun invoke(p1: Any?): Function1<Any?, Any?> =
    BoundLambda7(block, arg1, arg2, arg3, arg4, arg5, arg6, p1)
}
