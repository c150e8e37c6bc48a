/*
 * Each CurryLambda stage holds a Function22 and the arguments fixed so far, and passes them all on
 * to the next stage.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function22
import kotlin.jvm.internal.Lambda

// Takes the second argument of a curried Function22
internal class CurryLambda2 public constructor(public val function:
    Function22<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?,
    Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>, public val arg1: Any?) :
    Lambda<Function1<Any?, Any?>>(1), Function1<Any?,
    Function1<Any?, Any?>> {
  /**
   * The stored values are passed on unchanged, so the same stage can be invoked again with a
   * different arg2.
   */
  override fun invoke(arg2: Any?): Function1<Any?, Any?> = CurryLambda3(function, arg1, arg2)
}
