/*
 * Data-class key over one Byte; invoke just runs the given function.
 */
package talvator.OSPPRE

private data class ByteMemoizeKey<R>(val p1: Byte) : Invokable<Function0<R>, R> {
        override operator fun invoke(f: Function0<R>): R = f()

        override fun toString(): String = "MemoizeKey0(p1=$p1)"
    }
