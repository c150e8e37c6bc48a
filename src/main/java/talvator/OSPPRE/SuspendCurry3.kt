// SuspendLambda is internal to the Kotlin standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package talvator.OSPPRE

import kotlin.Result
import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3

/**
 * Suspending last step for a Function3 whose third parameter is the continuation. invoke(x, k)
 * runs function(arg1, x, continuation) with k as its completion.
 */
internal class SuspendCurry3 public constructor(public val function: Function3<Any?, Any?, Any?, Any?>,
    public val arg1: Any?, completion: Continuation<Any?>?) : SuspendLambda(2, completion),
    Function2<Any?, Continuation<Any?>, Any?> {
  /**
   * Resume state: 0 before the call, and 1 once the function has been called.
   */
  private var label: Int = 0

  /**
   * The argument given to invoke, which create stores on the fresh instance.
   */
  private var p0: Any? = null

  override fun invokeSuspend(`$result`: Result<Any?>): Any? {
    val coroutine_suspended = COROUTINE_SUSPENDED

		when (label) {
			0 -> {
				`$result`.getOrThrow()
				val p0 = this.p0
				// Set before the call, so that a later resume carrying the function's result takes
				// branch 1.
				label = 1
				val result = function(arg1, p0, this)
				// COROUTINE_SUSPENDED tells the caller that the result will arrive later through
				// resumption.
				if (result === coroutine_suspended) return coroutine_suspended
				return result
			}
			1 -> return `$result`.getOrThrow()
			else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
		}
  }

  override fun `create`(p0: Any?, completion: Continuation<*>): Continuation<Unit> {
    val k = SuspendCurry3(function, arg1, completion as Continuation<Any?>)
    k.p0 = p0
    return k as Continuation<Unit>
  }

  public override fun invoke(p0: Any?, p1: Continuation<Any?>): Any? = (create(p0, p1) as
      SuspendCurry3).invokeSuspend(Result.success(Unit))
}
