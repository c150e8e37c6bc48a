/*
 * Stores a 19-argument function and its first argument so that the other eighteen arguments can be
 * supplied one call at a time. Each call builds a new object and leaves this one unchanged.
 */
package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function19

/** Curried step of a [Function19]: holds the first argument and takes the next one. */
internal class Function19Bind1<P1 : Any, P2 : Any, P3 : Any, P4 : Any, P5 : Any, P6 : Any, P7 : Any, P8 : Any, P9 : Any, P10 : Any, P11 : Any, P12 : Any, P13 : Any, P14 : Any, P15 : Any, P16 : Any, P17 : Any, P18 : Any, P19 : Any, R : Any?>(
    private val function: Function19<P1?, P2?, P3?, P4?, P5?, P6?, P7?, P8?, P9?, P10?, P11?, P12?, P13?, P14?, P15?, P16?, P17?, P18?, P19?, R?>,
    private val arg1: P1?,
) : Function1<P2?, Function1<P3?, Function1<P4?, Function1<P5?, Function1<P6?, Function1<P7?, Function1<P8?, Function1<P9?, Function1<P10?, Function1<P11?, Function1<P12?, Function1<P13?, Function1<P14?, Function1<P15?, Function1<P16?, Function1<P17?, Function1<P18?, Function1<P19?, R?>>>>>>>>>>>>>>>>>> {
    /**
     * Takes the second argument. No field is ever reassigned, so one instance can be invoked
     * several times with different values, and each call starts a separate chain that shares the
     * same arg1.
     */
    override fun invoke(p2: P2?): Function1<P3?, Function1<P4?, Function1<P5?, Function1<P6?, Function1<P7?, Function1<P8?, Function1<P9?, Function1<P10?, Function1<P11?, Function1<P12?, Function1<P13?, Function1<P14?, Function1<P15?, Function1<P16?, Function1<P17?, Function1<P18?, Function1<P19?, R?>>>>>>>>>>>>>>>>> {
        // Passes arguments in parameter order, with arg1 before p2. Null values are stored and
        // forwarded as they are, with no checks.
        return Function19Bind2(function, arg1, p2)
    }
}
