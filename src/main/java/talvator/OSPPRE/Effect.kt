package talvator.OSPPRE

/**
 * A value computed when first asked for and kept after that.
 */
class Effect<out T> private constructor(private val computed: Lazy<T>) : Lazy<T> by computed {
    /** The value, computed on the first call; the same as [value]. */
    operator fun invoke(): T = value

    companion object {
        /** The value [block] gives, computed on first use. */
        fun <T> of(block: () -> T): Effect<T> = Effect(lazy(block))

        /** The same as [of]. */
        fun <T> defer(block: () -> T): Effect<T> = of(block)
    }
}
