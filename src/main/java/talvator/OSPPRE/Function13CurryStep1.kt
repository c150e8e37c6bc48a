/*
 * Starts currying a 13-argument function from its first argument. Invoke with the second value
 * returns Function13CurryStep2, and each later step takes exactly one more value.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function13

internal class Function13CurryStep1(
    private val block: Function13<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    private val arg1: Any?,
) : Function1<Any?, Function1<Any?, Any?>> {

    override fun invoke(arg2: Any?): Function1<Any?, Any?> {
        return Function13CurryStep2(block, arg1, arg2)
    }
}
