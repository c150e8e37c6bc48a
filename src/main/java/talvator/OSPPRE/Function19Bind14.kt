package talvator.OSPPRE

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function19

/** Curried step of a [Function19]: holds the first 14 arguments and takes the next one. */
internal class Function19Bind14<P1 : Any, P2 : Any, P3 : Any, P4 : Any, P5 : Any, P6 : Any, P7 : Any, P8 : Any, P9 : Any, P10 : Any, P11 : Any, P12 : Any, P13 : Any, P14 : Any, P15 : Any, P16 : Any, P17 : Any, P18 : Any, P19 : Any, R : Any?>(
    private val function: Function19<P1?, P2?, P3?, P4?, P5?, P6?, P7?, P8?, P9?, P10?, P11?, P12?, P13?, P14?, P15?, P16?, P17?, P18?, P19?, R?>,
    private val arg1: P1?,
    private val arg2: P2?,
    private val arg3: P3?,
    private val arg4: P4?,
    private val arg5: P5?,
    private val arg6: P6?,
    private val arg7: P7?,
    private val arg8: P8?,
    private val arg9: P9?,
    private val arg10: P10?,
    private val arg11: P11?,
    private val arg12: P12?,
    private val arg13: P13?,
    private val arg14: P14?,
) : Function1<P15?, Function1<P16?, Function1<P17?, Function1<P18?, Function1<P19?, R?>>>>> {
    /**
     * Builds the next step without mutating this one. After p15, 4 more calls remain before a result.
     */
    override fun invoke(p15: P15?): Function1<P16?, Function1<P17?, Function1<P18?, Function1<P19?, R?>>>> {
        return Function19Bind15(function, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10, arg11, arg12, arg13, arg14, p15)
    }
}
