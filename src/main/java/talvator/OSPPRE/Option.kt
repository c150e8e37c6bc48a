package talvator.OSPPRE

/** A value that may be missing: [Some] holds it, [None] does not. */
sealed class Option<out A> {
    /** The value, or null for None. */
    fun orNull(): A? = when (this) {
        is Some -> value
        None -> null
    }
}

data class Some<out A>(val value: A) : Option<A>()

object None : Option<Nothing>() {
    override fun toString(): String = "None"
}
