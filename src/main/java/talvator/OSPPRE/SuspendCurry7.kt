// SuspendLambda is internal to the Kotlin standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package talvator.OSPPRE

import kotlin.Result
import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function7

/**
 * Suspending end of the Function7 chain, holding five arguments. invoke(x, k) evaluates
 * function(arg1 to arg5, x, continuation) with k as the completion.
 */
internal class SuspendCurry7 public constructor(public val function: Function7<Any?, Any?, Any?, Any?,
    Any?, Any?, Any?, Any?>, public val arg1: Any?, public val arg2: Any?, public val arg3: Any?,
    public val arg4: Any?, public val arg5: Any?, completion: Continuation<Any?>?) :
    SuspendLambda(2, completion), Function2<Any?, Continuation<Any?>, Any?> {
  private var label: Int = 0

  private var p0: Any? = null

  override fun invokeSuspend(`$result`: Result<Any?>): Any? {
    val coroutine_suspended = COROUTINE_SUSPENDED

		when (label) {
			0 -> {
				// Checks the starting result. invoke passes success(Unit), so this does not throw
				// when the step is started from there.
				`$result`.getOrThrow()
				val p0 = this.p0
				label = 1
				// Function7 receives seven values: the five captured arguments, the invoke
				// argument, and then this coroutine as the continuation.
				val result = function(arg1, arg2, arg3, arg4, arg5, p0, this)
				if (result === coroutine_suspended) return coroutine_suspended
				// A plain value goes straight back to invoke's caller with no suspension.
				return result
			}
			1 -> return `$result`.getOrThrow()
			else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
		}
  }

  override fun `create`(p0: Any?, completion: Continuation<*>): Continuation<Unit> {
    val k = SuspendCurry7(function, arg1, arg2, arg3, arg4, arg5, completion as Continuation<Any?>)
    k.p0 = p0
    return k as Continuation<Unit>
  }

  /**
   * Example: invoke(6, k) on an instance holding 1 to 5 calls function(1, 2, 3, 4, 5, 6,
   * continuation).
   */
  public override fun invoke(p0: Any?, p1: Continuation<Any?>): Any? = (create(p0, p1) as
      SuspendCurry7).invokeSuspend(Result.success(Unit))
}
