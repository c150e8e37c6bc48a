/*
 * Wraps a 19-argument function with its first four arguments. Calling invoke appends the fifth
 * argument and moves everything into a new Function19Bind5, leaving this object's fields as they
 * were.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function19

/** Curried step of a [Function19]: holds the first 4 arguments and takes the next one. */
internal class Function19Bind4<P1 : Any, P2 : Any, P3 : Any, P4 : Any, P5 : Any, P6 : Any, P7 : Any, P8 : Any, P9 : Any, P10 : Any, P11 : Any, P12 : Any, P13 : Any, P14 : Any, P15 : Any, P16 : Any, P17 : Any, P18 : Any, P19 : Any, R : Any?>(
    private val function: Function19<P1?, P2?, P3?, P4?, P5?, P6?, P7?, P8?, P9?, P10?, P11?, P12?, P13?, P14?, P15?, P16?, P17?, P18?, P19?, R?>,
    private val arg1: P1?,
    private val arg2: P2?,
    private val arg3: P3?,
    private val arg4: P4?,
) : Function1<P5?, Function1<P6?, Function1<P7?, Function1<P8?, Function1<P9?, Function1<P10?, Function1<P11?, Function1<P12?, Function1<P13?, Function1<P14?, Function1<P15?, Function1<P16?, Function1<P17?, Function1<P18?, Function1<P19?, R?>>>>>>>>>>>>>>> {
    /**
     * Fourteen single-argument calls, covering P6 through P19, are still needed after this one.
     * The nested return type encodes that count.
     */
    override fun invoke(p5: P5?): Function1<P6?, Function1<P7?, Function1<P8?, Function1<P9?, Function1<P10?, Function1<P11?, Function1<P12?, Function1<P13?, Function1<P14?, Function1<P15?, Function1<P16?, Function1<P17?, Function1<P18?, Function1<P19?, R?>>>>>>>>>>>>>> {
        // Keep the order as arg1 through arg4 followed by p5. Reordering two arguments of the same
        // concrete type would compile without any error.
        return Function19Bind5(function, arg1, arg2, arg3, arg4, p5)
    }
}
